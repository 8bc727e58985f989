package app.webview;

import java.util.Locale;
import java.util.Objects;

public class JsController<T extends UrlLoader> {

    public T loader;

    public void setEnabled(boolean enabled) {
        if (this.loader == null) {
            return;
        }

        // Produces for example "javascript:window.__sg_setEnable(true);".
        final Object[] args = {enabled ? "true" : "false"};
        this.loader.loadUrl(String.format("javascript:%s",
                String.format(Locale.US, "window.__sg_setEnable(%s);", args)));
    }

    public void setSpeed(float speed) {
        Objects.toString(this.loader);
        if (this.loader == null) {
            return;
        }

        // Locale.US keeps a dot as the decimal separator, so the JS call stays valid. For example
        // 2.5f gives "window.__sg_setSpeed(2.500000);".
        this.loader.loadUrl(String.format("javascript:%s",
                String.format(Locale.US, "window.__sg_setSpeed(%f);", speed)));
    }

}
