package app.pip;

import android.os.SystemClock;
import android.view.View;


/**
 * Click listener that passes on a click only when the previous one it passed on is at least
 * interval milliseconds old, so a double tap does not open a dialog twice.
 */
public abstract class ThrottledClickListener implements View.OnClickListener {
    public static final long DEFAULT_INTERVAL = 500L;

    public final long interval;

    /**
     * -1 marks that there has been no click yet, so the first click always passes.
     */
    private long lastClickTime = -1L;

    public ThrottledClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View view) {
        // elapsedRealtime does not jump with wall-clock changes, so setting the clock back cannot
        // block clicks.
        long now = SystemClock.elapsedRealtime();
        // A dropped click does not move lastClickTime; e.g. with 500 ms, clicks at 0, 300 and 600
        // pass the first and the third.
        if (lastClickTime < 0 || now - lastClickTime >= interval) {
            lastClickTime = now;
            onThrottledClick(view);
        }
    }

    public abstract void onThrottledClick(View view);
}
