package app.webview;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides which WebView requests get intercepted. The single instance comes from InstanceHolder.
 */
public class UrlFilter {

    public final List<String> urls = new ArrayList<>();

    private UrlFilter() {

    }

    public boolean shouldIntercept(final String url) {

        // The exclusions come first, so the payment, login and listed API hosts are never
        // intercepted, even when listed in urls or shaped like a page address.
        if (url.contains("api.vendor-one.example")) {
            return false;
        }

        // Only this check and the next one ignore case. The others match case-sensitively.
        if (url.toLowerCase().contains("/pay/")) {
            return false;
        }

        if (url.toLowerCase().contains(".vendor-two.example/api/")) {
            return false;
        }

        if (url.contains(".alipay") && url.contains(".com")) {
            return false;
        }

        if (url.contains("tenpay.com")) {
            return false;
        }

        if (url.contains(".vendor-three.example/pay/index/")) {
            return false;
        }

        if (url.contains("login-client.vendor-four.example")) {
            return false;
        }

        if (url.contains("//mpay-api.vendor-five.example")
                || url.contains("//h5issue-charge.vendor-six.example")
                || url.contains("//api.vendor-seven.example")) {
            return false;
        }

        if (url.contains(".i.vendor-eight.example")) {
            return false;
        }

        // The hdpt path on this host is not excluded and falls through to the rules below.
        if (url.contains("//d.vendor-nine.example/") && !url.contains("//d.vendor-nine.example/hdpt/")) {
            return false;
        }

        if (url.contains("//yisdk-apiv6.vendor-ten.example/")) {
            return false;
        }

        if (url.contains("//ipd.vendor-eleven.example/")) {
            return false;
        }

        if (url.contains("-api.vendor-five.example/")) {
            return false;
        }

        // Matches only the exact full URL string.
        if (urls.contains(url)) {
            return true;
        }

        // 页面地址一律拦截
        if (url.contains(".html?") || url.contains(".htm?")) {
            return true;
        }

        // Anything not recognised as a static resource is intercepted.
        return !ResourceFilter.isStaticResource(url);
    }

    /**
     * INSTANCE is created when this holder class first initialises, on first access.
     */
    public static final class InstanceHolder {

        public static final UrlFilter INSTANCE = new UrlFilter();

        private InstanceHolder() {

        }
    }
}
