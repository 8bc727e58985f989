// Host stand-in: the page loading of the platform WebView, which Robolectric's WebView does not do.
// For a page URL it does what the engine does with the WebView's client: onPageStarted, then
// shouldInterceptRequest (a response given there is the page; null means the engine loads it
// itself, here left unread), then onPageFinished. It keeps every URL it was asked to load, in
// order, javascript: ones included (those it does not run: there is no JavaScript engine here).
package host;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GameWebView extends WebView {
    public final List<String> loadedUrls = new ArrayList<>();
    /** The last page as the engine got it through the client; null when the client left it to the engine. */
    public String page;
    private String pageUrl;

    public GameWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        loadedUrls.add(url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            loadPage(url);
        }
    }

    @Override
    public void reload() {
        super.reload();
        loadPage(pageUrl);
    }

    /**
     * The platform loads asynchronously and calls shouldInterceptRequest on a background thread;
     * here every callback runs on the caller's thread before loadUrl returns.
     */
    private void loadPage(String url) {
        pageUrl = url;
        WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
        client.onPageStarted(this, url, null);
        WebResourceResponse response = client.shouldInterceptRequest(this, new PageRequest(url));
        page = null;
        if (response != null) {
            try (InputStream in = response.getData()) {
                page = new String(in.readAllBytes(), Charset.forName(response.getEncoding()));
            } catch (IOException e) {
                client.onReceivedError(this, WebViewClient.ERROR_IO, e.getMessage(), url);
                return;
            }
        }
        client.onPageFinished(this, url);
    }

    /** The main-frame GET request the engine hands the client for a page. */
    static final class PageRequest implements WebResourceRequest {
        private final Uri url;

        PageRequest(String url) {
            this.url = Uri.parse(url);
        }

        @Override public Uri getUrl() { return url; }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() {
            return Collections.singletonMap("Accept", "text/html");
        }
    }
}
