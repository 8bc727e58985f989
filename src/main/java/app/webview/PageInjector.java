package app.webview;

import android.util.Log;
import android.webkit.CookieManager;

import app.core.AppHolder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The interception both DelegatingWebViewClients share: for a request UrlFilter lets through it
 * fetches the resource itself and, when it is an HTML page, adds the page script (the asset
 * gamehelper_speed.js, which defines window.__sg_setEnable and window.__sg_setSpeed) at the top
 * of the page. Each client turns the result into its own WebResourceResponse.
 */
public final class PageInjector {

    public static final String SCRIPT_ASSET = "gamehelper_speed.js";

    /**
     * Cached only after a successful read; a failed read is retried on the next call.
     */
    private static String script;

    public String mimeType;
    public String encoding;
    public int status;
    public String reason;
    public final Map<String, String> headers = new HashMap<>();
    public byte[] body;

    private PageInjector() {

    }

    /** The page script, read once from the SDK's assets. */
    public static synchronized String script() {

        // The method is synchronized, so parallel requests read the asset only once.
        if (script == null) {
            try (InputStream in = AppHolder.getApp().getAssets().open(SCRIPT_ASSET)) {
                script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                Log.e("PageInjector", "page script missing", e);
                // With the asset missing, pages get an empty script tag.
                return "";
            }
        }
        return script;
    }

    public InputStream data() {

        // A new stream over the same bytes on each call.
        return new ByteArrayInputStream(this.body);
    }

    /**
     * Returns null for a request that is not intercepted (not a GET over http(s), turned down by
     * UrlFilter, or failed): the WebView then loads it itself.
     */
    public static PageInjector intercept(final String url, final String method, final Map<String, String> requestHeaders) {

        // Only GET is fetched here, because WebView interception does not expose a request body;
        // other methods are left to the WebView.
        if (!"GET".equalsIgnoreCase(method) || !(url.startsWith("http://") || url.startsWith("https://"))
                || !UrlFilter.InstanceHolder.INSTANCE.shouldIntercept(url)) {
            return null;
        }

        try {
            // Any network or parse failure falls back to the WebView's own load.
            return fetch(url, requestHeaders);
        } catch (IOException | RuntimeException e) {
            Log.w("PageInjector", "not intercepted: " + url, e);
            return null;
        }
    }

    private static PageInjector fetch(final String url, final Map<String, String> requestHeaders) throws IOException {

        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (requestHeaders != null) {
                for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
                    // The body is read as it is sent, so it must come unencoded.
                    if (!"Accept-Encoding".equalsIgnoreCase(header.getKey())) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            final CookieManager cookies = CookieManager.getInstance();
            // The WebView's cookies are sent along, since this connection does not share its
            // cookie store.
            final String cookie = cookies.getCookie(url);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }

            final PageInjector page = new PageInjector();
            page.status = connection.getResponseCode();
            page.reason = connection.getResponseMessage() == null || connection.getResponseMessage().isEmpty()
                    ? "OK" : connection.getResponseMessage();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                final String name = header.getKey();
                // HttpURLConnection lists the status line under a null name, so it is skipped.
                if (name == null || header.getValue().isEmpty()) {
                    continue;
                }
                if ("Set-Cookie".equalsIgnoreCase(name)) {
                    for (String value : header.getValue()) {
                        // Cookies set by the response are stored in the WebView's cookie store, so
                        // later loads send them.
                        cookies.setCookie(url, value);
                    }
                } else if (!"Content-Length".equalsIgnoreCase(name) && !"Transfer-Encoding".equalsIgnoreCase(name)) {
                    // Only the first value of a repeated header is kept.
                    page.headers.put(name, header.getValue().get(0));
                }
            }

            // "text/html; charset=gbk" gives the type text/html and the encoding gbk.
            final String type = connection.getContentType() == null ? "application/octet-stream" : connection.getContentType();
            page.mimeType = type.split(";")[0].trim().toLowerCase(Locale.US);
            final int charset = type.toLowerCase(Locale.US).indexOf("charset=");
            // "charset=" is 8 characters long; 'text/html; charset="gbk"' gives gbk.
            page.encoding = charset < 0 ? "UTF-8" : type.substring(charset + 8).replace("\"", "").trim();

            // From 400 up, the body is in the error stream; a null stream gives an empty body.
            try (InputStream in = page.status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                page.body = in == null ? new byte[0] : in.readAllBytes();
            }
            if ("text/html".equals(page.mimeType)) {
                // Decoded and re-encoded in the page's own charset. An unknown charset throws, and
                // the request falls back to the WebView.
                page.body = addScript(new String(page.body, Charset.forName(page.encoding))).getBytes(page.encoding);
            }
            return page;
        } finally {
            // The whole body is read before this point, so disconnecting loses nothing.
            connection.disconnect();
        }
    }

    /** Puts the page script first in the head, so it runs before the game's own scripts. */
    static String addScript(final String html) {

        final String tag = "<script>" + script() + "</script>";
        final String lower = html.toLowerCase(Locale.US);
        int at = lower.indexOf("<head");
        if (at >= 0) {
            // Goes right after the head tag's '>', e.g. after '<head lang="en">'.
            at = lower.indexOf('>', at) + 1;
        } else {
            at = lower.indexOf("<html");
            // Without a head tag, it goes after the html tag; without either, at the very start.
            at = at < 0 ? 0 : lower.indexOf('>', at) + 1;
        }
        return html.substring(0, at) + tag + html.substring(at);
    }
}
