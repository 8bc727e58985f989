package app.webview;

/**
 * Lets JsController drive any target that can load a URL, such as WebViewHolder.
 */
public interface UrlLoader {

    void loadUrl(String url);
}
