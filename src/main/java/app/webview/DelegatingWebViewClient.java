package app.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards every callback to delegate. With no delegate, void callbacks do nothing (not even
 * super) and value-returning ones fall back to WebViewClient defaults. NewApi is suppressed, so
 * the SDK checks below are what keep newer calls off older platforms.
 */
@SuppressLint("NewApi")
public class DelegatingWebViewClient extends WebViewClient {

    public final WebViewClient delegate;

    public DelegatingWebViewClient(final WebViewClient delegate) {

        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(final WebView view, final String url, final boolean isReload) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(final WebView view, final String url) {

        if (this.delegate == null) {
            return;
        }

        // onPageCommitVisible exists only from API 23 (M).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        this.delegate.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onPageFinished(view, url);
        JsController.onPageFinished(view);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedClientCertRequest(final WebView view, final ClientCertRequest request) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onReceivedClientCertRequest(view, request);
    }

    /**
     * The deprecated overload is forwarded with no version check, so older platforms still reach
     * the delegate through it.
     */
    @Override
    @Deprecated
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {

        if (this.delegate == null) {
            return;
        }

        // The request-based overload exists only from API 23. Below that, the delegate hears of
        // errors only through the deprecated one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        this.delegate.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, final String host, final String realm) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {

        if (this.delegate == null) {
            return;
        }

        // onReceivedHttpError exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        this.delegate.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedLoginRequest(final WebView view, final String realm, final String account, final String args) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onScaleChanged(final WebView view, final float oldScale, final float newScale) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(final WebView view, final Message cancelMsg, final Message continueMsg) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(final WebView view, final KeyEvent event) {

        if (this.delegate == null) {
            return;
        }

        this.delegate.onUnhandledKeyEvent(view, event);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {

        if (this.delegate == null) {
            // The base implementation returns null, so WebView loads the request normally.
            return intercept(request, super.shouldInterceptRequest(view, request));
        }

        return intercept(request, this.delegate.shouldInterceptRequest(view, request));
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
    public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {

        if (this.delegate == null) {
            return super.shouldInterceptRequest(view, url);
        }

        return this.delegate.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {

        if (this.delegate == null) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        return this.delegate.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {

        if (this.delegate == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        // The request-based overload exists only from API 24 (N). Below that, the default is used
        // and the String overload carries the decision.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        return this.delegate.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {

        if (this.delegate == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // The String overload is forwarded on every API level.
        return this.delegate.shouldOverrideUrlLoading(view, url);
    }
}
