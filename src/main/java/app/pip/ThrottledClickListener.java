package app.pip;

import android.os.SystemClock;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Click listener that passes on a click only when the previous one it passed on is at least
 * interval milliseconds old, so a double tap does not open a dialog twice.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL = 500L;

    public final long interval;

    private long lastClickTime = -1L;

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    /** The default-argument form of the callers: bit 0 of mask set means the default interval. */
    public ThrottledClickListener(long interval, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? DEFAULT_INTERVAL : interval);
    }

    @Override
    public final void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime < 0 || now - lastClickTime >= interval) {
            lastClickTime = now;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
