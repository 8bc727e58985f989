package app.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.pip.ViewFinder;
import app.text.ConfigHolder;
import app.webview.x5.WebViewController;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Locale;
import java.util.Objects;

public class JsController<T extends UrlLoader> {

    /** The controller of the game's WebView that speed-up wrapped, and whether speed-up is on. */
    public static JsController<UrlLoader> game;
    private static WeakReference<View> gameView = new WeakReference<>(null);
    private static boolean gameEnabled;

    public T loader;

    /**
     * The web path of the speed-up opener. When the activity's content holds a WebView (system or
     * X5), wraps its client once, then turns the page script on with ConfigHolder's factor, or
     * off. Returns false when there is no WebView (or, to turn off, none it turned on), for the
     * opener to take the engine path.
     */
    public static boolean speedUp(final Activity activity, final boolean enabled) {
        final View view = activity == null ? null : findWebView(activity.getWindow().getDecorView());
        if (view == null) {
            return false;
        }
        if (game == null || gameView.get() != view) {
            if (!enabled) {
                return false;
            }
            game = new JsController<>();
            game.loader = ViewFinder.instance.isX5WebView(view) ? WebViewController.attach(view) : WebViewHolder.attach((WebView) view);
            gameView = new WeakReference<>(view);
            // The page on screen was loaded before the wrapper: it gets the script now, the pages
            // after it through the wrapper.
            game.loader.loadUrl("javascript:" + PageInjector.script());
        }
        gameEnabled = enabled;
        apply();
        return true;
    }

    /** A new page of the game's WebView has its script off: it gets the state again. */
    public static void onPageFinished(final Object view) {
        if (game != null && gameEnabled && gameView.get() == view) {
            apply();
        }
    }

    private static void apply() {
        game.setEnabled(gameEnabled);
        if (gameEnabled) {
            game.setSpeed(ConfigHolder.getInstance().speedConfig.getSpeed());
        }
    }

    /** The first WebView, X5 or system, in the view tree, parents before children. */
    private static View findWebView(final View root) {
        final ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            final View view = queue.poll();
            if (view instanceof WebView || ViewFinder.instance.isX5WebView(view)) {
                return view;
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    queue.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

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
