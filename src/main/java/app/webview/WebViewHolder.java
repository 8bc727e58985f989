package app.webview;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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

    /**
     * Holds the game's WebView with its client wrapped, so every callback still reaches the game's
     * client while the wrapper adds the page script, and turns JavaScript on.
     */
    public static WebViewHolder attach(final WebView view) {

        final WebViewHolder holder = new WebViewHolder(view);
        // The game's client can be read from API 26 (O); before that the wrapper stands alone.
        final WebViewClient own = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? view.getWebViewClient() : null;
        holder.client = new DelegatingWebViewClient(own != null ? own : new WebViewClient());
        view.setWebViewClient(holder.client);
        holder.enableJavaScript();
        return holder;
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
