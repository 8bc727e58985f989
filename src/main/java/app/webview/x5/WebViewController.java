package app.webview.x5;

import android.annotation.SuppressLint;
import android.view.View;

import app.webview.UrlLoader;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * Holds the WebView weakly so it is not kept alive. Every method does nothing once it has been
 * collected.
 */
public class WebViewController implements UrlLoader {
    public final WeakReference<WebView> webViewRef;
    public DelegatingWebViewClient client;

    public WebViewController(WebView webView) {
        webViewRef = new WeakReference<>(webView);
    }

    /**
     * Holds the game's X5 WebView with its client wrapped (every callback still reaches the game's
     * client) and turns JavaScript on. Takes a View so callers need no X5 class themselves.
     */
    public static WebViewController attach(View view) {
        WebView webView = (WebView) view;
        WebViewController controller = new WebViewController(webView);
        WebViewClient own = webView.getWebViewClient();
        controller.client = new DelegatingWebViewClient(own != null ? own : new WebViewClient());
        webView.setWebViewClient(controller.client);
        controller.enableJavaScript();
        return controller;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {
        WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        // Settings can be null here, so JavaScript is only enabled when they exist.
        if (webView.getSettings() != null) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }

    @Override
    public void loadUrl(String url) {
        WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        webView.loadUrl(url);
    }
}
