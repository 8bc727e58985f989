package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebViewClient;

import app.hook.FrameTimer;
import app.text.ConfigHolder;

import com.cydator.sdk.api.GameSpeederSdk;

import host.GameHost;
import host.WebGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import static app.box.BallControllerTest.tapTile;

@RunWith(RobolectricTestRunner.class)
public class WebSpeedUpTest {

    @Test
    public void speedUpOfAWebGameAddsThePageScriptAndDrivesIt() {
        GameHost host = GameHost.start(WebGameActivity.class);
        WebGameActivity game = (WebGameActivity) host.activity();
        // The SDK's first token check confirms the token, so the speed-up tile may turn it on.
        assertTrue(GameHost.idleUntil(() -> GameSpeederSdk.tokenState == 0, 15000));
        // Locale.US keeps a dot as the decimal separator, and %f prints six places, so a speed of
        // 2.0 gives "__sg_setSpeed(2.000000);".
        String speed = String.format(Locale.US, "javascript:window.__sg_setSpeed(%f);",
                ConfigHolder.getInstance().speedConfig.getSpeed());

        tapTile(game, "gamehelper_box_left_fl");
        assertTrue(FrameTimer.enabled);
        WebViewClient client = game.webView.getWebViewClient();
        assertTrue(client instanceof DelegatingWebViewClient);
        assertEquals(game.client, ((DelegatingWebViewClient) client).delegate);

        // The game loads its page again: this time through the wrapper.
        game.webView.reload();
        // Two finished pages are expected: the start-up load and this reload. Both reach the
        // game's own client through the delegate.
        assertEquals(2, game.client.finished.size());
        assertTrue(game.webView.page.contains("window.__sg_setSpeed = function"));
        assertTrue(game.webView.page.contains("Seconds played"));
        List<String> urls = game.webView.loadedUrls;
        // Enable must come before the speed. These are the last two URLs loaded.
        assertEquals("javascript:window.__sg_setEnable(true);", urls.get(urls.size() - 2));
        assertEquals(speed, urls.get(urls.size() - 1));

        // A second tap on the same tile turns the speed-up off and sends disable as the last URL.
        tapTile(game, "gamehelper_box_left_fl");
        assertFalse(FrameTimer.enabled);
        assertEquals("javascript:window.__sg_setEnable(false);", urls.get(urls.size() - 1));
    }
}
