package app.icon;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Wraps the caller's callback of an icon load: the result may come from a download thread, and
 * is handed on on the main thread.
 */
public final class TokenCheckCallback implements IconLoader.Callback {

    public final IconLoader.Callback delegate;

    public TokenCheckCallback(IconLoader.Callback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onResult(final boolean success, final File icon) {
        // Posted even when already on the main thread, so the delegate runs in a later loop pass,
        // never inside this call.
        new Handler(Looper.getMainLooper()).post(() -> delegate.onResult(success, icon));
    }
}
