package com.cydator.sdk.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import app.icon.StateHolder;
import app.sdk.SdkHolder;
import app.text.ConfigHolder;
import app.view.ViewConfig;
import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkApiStartTest {
    /** Start → get-token at the backend stand-in → token, configuration and cached icons in SdkHolder.sdk. */
    @Test
    public void startGetsTokenAndConfigurationFromBackend() throws Exception {
        GameHost host = GameHost.start();

        // The configuration arrives after start returns, so this waits up to 15000 ms for it.
        assertTrue("no configuration", GameHost.idleUntil(() -> SdkHolder.sdk != null, 15000));
        ViewConfig sdk = SdkHolder.sdk;
        // The stand-in could decrypt the request: it issued one token, for this device's uid.
        assertEquals(1, host.backend.tokens.size());
        assertEquals(host.backend.tokens.values().iterator().next(), StateHolder.token);
        assertEquals(1, sdk.autoClickFlag);
        assertEquals(1, sdk.speedUpFlag);
        assertEquals(1, sdk.pipFlag);
        assertEquals(1, sdk.screenRecordFlag);
        assertEquals(4, sdk.clicksRatio.size());
        assertNotNull(sdk.pipConfigJson);
        // The backend's speed must reach the shared ConfigHolder, not only SdkHolder.sdk.
        assertEquals(2.0f, ConfigHolder.getInstance().speedConfig.getSpeed(), 0f);
        // One start makes exactly one get-token request.
        assertEquals(1, host.backend.requestCount("/business/token/get"));
        // Each brand icon is a file of the icon cache with the bytes the backend served.
        File cache = new File(host.application.getCacheDir(), "speeder_cache_folder");
        // These names line up index by index with the icon fields. Each is compared with
        // stubs/backend/icons/<name>.png, read relative to the working directory.
        String[] served = {"speed_mark", "speed_title", "clicks_title", "tools_title", "small_window_title", "screen_title"};
        File[] icons = {sdk.speedMarkIcon, sdk.speedTitleIcon, sdk.clicksTitleIcon, sdk.toolsTitleIcon,
                sdk.smallWindowTitleIcon, sdk.screenTitleIcon};
        for (int i = 0; i < icons.length; i++) {
            assertNotNull(served[i], icons[i]);
            assertEquals(cache, icons[i].getParentFile());
            assertArrayEquals(served[i], Files.readAllBytes(new File("stubs/backend/icons/" + served[i] + ".png").toPath()),
                    Files.readAllBytes(icons[i].toPath()));
        }
    }
}
