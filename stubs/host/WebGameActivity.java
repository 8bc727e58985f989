// Host stand-in: the web-game variant of the game's activity. Its content is a WebView loading the
// game's page (served by the backend stand-in at /game/index.html), with the game's own client.
package host;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import backend.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

public class WebGameActivity extends Activity {
    public GameWebView webView;
    public GameClient client = new GameClient();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new GameWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        setContentView(webView);
        webView.loadUrl(BackendStandIn.start().baseUrl + "/game/index.html");
    }

    /** The game's own WebViewClient; it keeps the pages it was told have finished. */
    public static class GameClient extends WebViewClient {
        public final List<String> finished = new ArrayList<>();

        @Override
        public void onPageFinished(WebView view, String url) {
            finished.add(url);
        }
    }
}
