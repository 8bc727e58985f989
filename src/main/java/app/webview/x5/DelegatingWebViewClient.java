/*
 * Wraps another X5 WebViewClient and forwards each callback to it, adding two behaviours. After a
 * page finishes, JsController.onPageFinished receives the WebView, and the request-based
 * interception can substitute a response from PageInjector when the wrapped client returns none.
 * Each forwarder does nothing when delegate is null, and the ones that return a value fall back to
 * the base WebViewClient. Some forwarders also need a minimum API level: M for commit-visible, the
 * request-based error and the HTTP error callbacks, and N for the request-based URL override.
 * Below those levels the callback is dropped or decided by the base class.
 */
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

public class DelegatingWebViewClient extends WebViewClient {
    /**
     * The wrapped client, which may be null; every method checks it before use.
     */
    public final WebViewClient delegate;


    /**
     * WebViewController.attach passes a new WebViewClient here when the view had none, so in that
     * path delegate is never null.
     */
    public DelegatingWebViewClient(final WebViewClient delegate) {
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView webView, final String url, final boolean isReload) {
        if (delegate != null) {
            delegate.doUpdateVisitedHistory(webView, url, isReload);
        }
    }

    @Override
    public void onFormResubmission(final WebView webView, final Message dontResend, final Message resend) {
        if (delegate != null) {
            delegate.onFormResubmission(webView, dontResend, resend);
        }
    }

    @Override
    public void onLoadResource(final WebView webView, final String url) {
        if (delegate != null) {
            delegate.onLoadResource(webView, url);
        }
    }

    @Override
    public void onPageCommitVisible(final WebView view, final String url) {
        // Below API 23 (M) the callback is not forwarded even when a delegate exists.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onPageCommitVisible(view, url);
        }
    }

    @Override
    public void onPageFinished(final WebView webView, final String url) {
        if (delegate != null) {
            delegate.onPageFinished(webView, url);
        }
        // Runs after the delegate and even without one, so JsController sees every finished page.
        JsController.onPageFinished(webView);
    }

    @Override
    public void onPageStarted(final WebView webView, final String url, final Bitmap favicon) {
        if (delegate != null) {
            delegate.onPageStarted(webView, url, favicon);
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
    public void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        if (delegate != null) {
            delegate.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        // As with onPageCommitVisible, this error is forwarded only on API 23 and above.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView webView, final HttpAuthHandler httpAuthHandler, final String host, final String realm) {
        if (delegate != null) {
            delegate.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceResponse webResourceResponse) {
        // HTTP errors are forwarded only on API 23 and above.
        if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            delegate.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    @Override
    public void onReceivedLoginRequest(final WebView webView, final String realm, final String account, final String args) {
        if (delegate != null) {
            delegate.onReceivedLoginRequest(webView, realm, account, args);
        }
    }

    @Override
    public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        if (delegate != null) {
            delegate.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    @Override
    public void onScaleChanged(final WebView webView, final float oldScale, final float newScale) {
        if (delegate != null) {
            delegate.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(final WebView webView, final Message cancelMsg, final Message continueMsg) {
        if (delegate != null) {
            delegate.onTooManyRedirects(webView, cancelMsg, continueMsg);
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
        // The delegate's response, or the base class's when there is no delegate, is computed
        // first and then handed to intercept.
        return intercept(webResourceRequest, (delegate != null) ? delegate.shouldInterceptRequest(webView, webResourceRequest) : super.shouldInterceptRequest(webView, webResourceRequest));
    }

    /** The game's own answer stays; otherwise pages UrlFilter lets through get the page script. */
    private static WebResourceResponse intercept(final WebResourceRequest request, final WebResourceResponse own) {
        // PageInjector is consulted only when the earlier response is null, and it gets the
        // request's URL, method and headers. A null result means it declined, and own, which is
        // null here, is returned.
        final PageInjector page = own != null ? null
                : PageInjector.intercept(request.getUrl().toString(), request.getMethod(), request.getRequestHeaders());
        // Each substituted response is a new WebResourceResponse built from the injector's fields,
        // with data() called at this point.
        return page == null ? own
                : new WebResourceResponse(page.mimeType, page.encoding, page.status, page.reason, page.headers, page.data());
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(final WebView webView, final String url) {
        // The deprecated URL-only overload does not go through intercept, so only the
        // request-based overload can substitute a response.
        return (delegate != null) ? delegate.shouldInterceptRequest(webView, url) : super.shouldInterceptRequest(webView, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView webView, final KeyEvent keyEvent) {
        return (delegate != null) ? delegate.shouldOverrideKeyEvent(webView, keyEvent) : super.shouldOverrideKeyEvent(webView, keyEvent);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest webResourceRequest) {
        // Below API 24 (N) the delegate is bypassed even when present, and the base class decides.
        return (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? delegate.shouldOverrideUrlLoading(webView, webResourceRequest) : super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
        // Without a delegate, the base class's answer is returned.
        return (delegate != null) ? delegate.shouldOverrideUrlLoading(webView, url) : super.shouldOverrideUrlLoading(webView, url);
    }
}
