package app.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Holds the WebView weakly so this holder does not keep it alive. Once the view is collected,
 * every call does nothing.
 */
public class WebViewHolder implements UrlLoader {

    public final WeakReference<WebView> viewRef;
    public DelegatingWebViewClient client;

    public WebViewHolder(final WebView view) {

        this.viewRef = new WeakReference<>(view);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void enableJavaScript() {

        final WebView web = this.viewRef.get();
        if (web == null) {
            return;
        }

        final WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public void loadUrl(final String url) {

        final WebView web = this.viewRef.get();
        if (web == null) {
            return;
        }

        web.loadUrl(url);
    }
}
