package com.cydator.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import app.icon.StateHolder;
import app.sdk.SdkHolder;
import app.text.ConfigHolder;
import host.GameHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenCheckTest {
    /** The SDK re-checks its token: one the backend issued stays valid, any other turns speed-up off. */
    @Test
    public void issuedTokenStaysValidOtherTokenTurnsSpeedOff() throws Exception {
        GameHost host = GameHost.start();
        assertTrue(GameHost.idleUntil(() -> SdkHolder.sdk != null, 15000));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApi.CHECK_INTERVAL_MS));
        assertTrue(GameHost.idleUntil(() -> GameSpeederSdk.tokenState == 0, 10000));
        assertEquals(2.0f, ConfigHolder.getInstance().speedConfig.getSpeed(), 0f);

        StateHolder.token = "a-token-the-backend-never-issued";
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApi.CHECK_INTERVAL_MS));
        assertTrue(GameHost.idleUntil(() -> GameSpeederSdk.tokenState == 1, 10000));
        assertEquals(1.0f, ConfigHolder.getInstance().speedConfig.getSpeed(), 0f);
        assertEquals(2, host.backend.requestCount("/business/token/check_v2"));
    }
}
