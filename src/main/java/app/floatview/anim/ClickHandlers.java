package app.floatview.anim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.core.AppHolder;

/**
 * Click listeners of the small window that need no owner.
 */
public final class ClickHandlers {
    /**
     * The expand button: brings the game's activity (the last one in front) back to the front.
     * Its resume puts the game view back from the small window (PipGameViewManager).
     */
    public static final View.OnClickListener expandClickListener = view -> {
        Activity activity = AppHolder.currentActivity();
        if (activity != null) {
            // REORDER_TO_FRONT brings the existing instance forward instead of starting a new one,
            // as long as it is still in its task.
            activity.startActivity(new Intent(activity, activity.getClass())
                    .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    };

    private ClickHandlers() {
    }
}
