package app.webview.x5;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.webview.JsController;
import app.webview.PageInjector;

/**
 * Forwards every callback to delegate. With a null delegate, void callbacks do nothing and
 * value-returning ones use the base WebViewClient result.
 */
public class DelegatingWebViewClient extends WebViewClient {
    public final WebViewClient delegate;


    /**
     * delegate may be null; every method checks it.
     */
    public DelegatingWebViewClient(final WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView webView, final String s, final boolean b) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(webView, s, b);
        }
    }

    @Override
    public void onFormResubmission(final WebView webView, final Message message, final Message message1) {
        if (delegate != null) {
            delegate.onFormResubmission(webView, message, message1);
        }
    }

    @Override
    public void onLoadResource(final WebView webView, final String s) {
        if (delegate != null) {
            delegate.onLoadResource(webView, s);
        }
    }

    /**
     * Forwarded only on API 23 and up. On older devices this callback is dropped.
     */
    @Override
    public void onPageCommitVisible(final WebView view, final String url) {
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(final WebView webView, final String s) {
        if (delegate != null) {
            delegate.onPageFinished(webView, s);
        }
        JsController.onPageFinished(webView);
    }

    @Override
    public void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        if (delegate != null) {
            delegate.onPageStarted(webView, s, bitmap);
        }
    }

    @Override
    public void onReceivedClientCertRequest(final WebView webView, final ClientCertRequest clientCertRequest) {
        if (delegate != null) {
            delegate.onReceivedClientCertRequest(webView, clientCertRequest);
        }
    }

    @Override
    @Deprecated
    public void onReceivedError(final WebView webView, final int n, final String s, final String s1) {
        if (delegate != null) {
            delegate.onReceivedError(webView, n, s, s1);
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        // Forwarded only on API 23 and up. Below that, the delegate sees errors only through the
        // deprecated overload above.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler httpAuthHandler, final String s, final String s1) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, s, s1);
        }
    }

    @Override
    public void onReceivedHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        // HTTP error responses reach the delegate only on API 23 and up.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(final WebView webView, final String s, final String s1, final String s2) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(webView, s, s1, s2);
        }
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // This class never calls proceed or cancel on the SSL handler; that decision belongs
        // entirely to the delegate.
        if (delegate != null) {
            delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onScaleChanged(final WebView webView, final float n, final float n1) {
        if (delegate != null) {
            delegate.onScaleChanged(webView, n, n1);
        }
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(final WebView webView, final Message message, final Message message1) {
        if (delegate != null) {
            delegate.onTooManyRedirects(webView, message, message1);
        }
    }

    @Override
    public void onUnhandledKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        if (delegate != null) {
            delegate.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Returning null from the delegate lets the WebView load the request normally.
        return intercept(webResourceRequest, (delegate != null) ? delegate.shouldInterceptRequest(webView, webResourceRequest) : super.shouldInterceptRequest(webView, webResourceRequest));
    }

    /** The game's own answer stays; otherwise pages UrlFilter lets through get the page script. */
    private static WebResourceResponse intercept(final WebResourceRequest request, final WebResourceResponse own) {
        final PageInjector page = own != null ? null
                : PageInjector.intercept(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
        return page == null ? own
                : new WebResourceResponse(page.mimeType, page.encoding, page.status, page.reason, page.headers, page.data());
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String s) {
        return (delegate != null) ? delegate.shouldInterceptRequest(webView, s) : super.shouldInterceptRequest(webView, s);
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        return (delegate != null) ? delegate.shouldOverrideKeyEvent(webView, keyEvent) : super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Below API 24, or with no delegate, the base class decides, and the delegate is not asked
        // through this overload.
        return (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? delegate.shouldOverrideUrlLoading(webView, webResourceRequest) : super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        return (delegate != null) ? delegate.shouldOverrideUrlLoading(webView, s) : super.shouldOverrideUrlLoading(webView, s);
    }
}
