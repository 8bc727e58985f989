package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebViewClient;

import app.text.ConfigHolder;

import host.GameHost;
import host.WebGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebSpeedUpTest {

    @Test
    public void speedUpOfAWebGameAddsThePageScriptAndDrivesIt() {
        WebGameActivity game = (WebGameActivity) GameHost.start(WebGameActivity.class).activity();
        String speed = String.format(Locale.US, "javascript:window.__sg_setSpeed(%f);",
                ConfigHolder.getInstance().speedConfig.getSpeed());

        assertTrue(JsController.speedUp(game, true));
        WebViewClient client = game.webView.getWebViewClient();
        assertTrue(client instanceof DelegatingWebViewClient);
        assertEquals(game.client, ((DelegatingWebViewClient) client).delegate);

        // The game loads its page again: this time through the wrapper.
        game.webView.reload();
        assertEquals(2, game.client.finished.size());
        assertTrue(game.webView.page.contains("window.__sg_setSpeed = function"));
        assertTrue(game.webView.page.contains("Seconds played"));
        List<String> urls = game.webView.loadedUrls;
        assertEquals("javascript:window.__sg_setEnable(true);", urls.get(urls.size() - 2));
        assertEquals(speed, urls.get(urls.size() - 1));

        assertTrue(JsController.speedUp(game, false));
        assertEquals("javascript:window.__sg_setEnable(false);", urls.get(urls.size() - 1));
    }
}
