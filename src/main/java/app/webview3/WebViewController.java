package app.webview3;

import android.annotation.SuppressLint;

import app.webview.UrlLoader;

import com.tencent.smtt.sdk.WebView;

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
