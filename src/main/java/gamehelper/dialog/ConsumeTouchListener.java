/*
 * A touch listener that swallows events and exposes two shared instances, one for mode zero and
 * one for mode one.
 */
package gamehelper.dialog;

import android.view.MotionEvent;
import android.view.View;

// Consumes every touch event it receives.
public final class ConsumeTouchListener implements View.OnTouchListener {
    public final int mode;

    public ConsumeTouchListener(int mode) {
        this.mode = mode;
    }

    public static final ConsumeTouchListener modeZero = new ConsumeTouchListener(0);
    public static final ConsumeTouchListener modeOne = new ConsumeTouchListener(1);

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The mode does not change the outcome: the switch does nothing, and true is returned for
        // every value.
        switch (mode) {
            case 0:
        }
        return true;
    }
}
