package app.icon;

import android.content.Context;

import app.pip.SpotViewManager;
import app.security.UidManager;

import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView;

import kotlin.jvm.functions.Function1;

/**
 * A Runnable posted to the main thread for a few small jobs; the constructor fixes the mode.
 * 0: the backend refused the token (or could not be reached): turn the speed-up off.
 * 1: tell a finished-work callback that it succeeded (a saved video). 2: the wait for the device
 * uid is over.
 * 3: a played swipe has reached its end: its trail is cleared.
 */
public final class RecordTask implements Runnable {
    /**
     * Set by the constructor's parameter type; run casts target back according to it.
     */
    public final int mode;
    public final Object target;

    public RecordTask(Context context) {
        this.mode = 0;
        this.target = context;
    }

    public RecordTask(Function1<? super Boolean, ?> callback) {
        this.mode = 1;
        this.target = callback;
    }

    public RecordTask(UidManager.Callback callback) {
        this.mode = 2;
        this.target = callback;
    }

    public RecordTask(RecordBean bean) {
        this.mode = 3;
        this.target = bean;
    }

    @Override
    public void run() {
        // Mode 2 is handled by the default branch.
        switch (mode) {
            case 0:
                // Mode 0 does not use its context.
                GameSpeederSdk.disableSpeed();
                break;
            case 1:
                ((Function1<Boolean, ?>) target).invoke(true);
                break;
            case 3:
                // The trail is looked up by the record's tag; if it is gone, nothing is done.
                GmTouchSwipeSpotView trail = SpotViewManager.instance.getSwipeSpot(((RecordBean) target).getTag());
                if (trail != null) {
                    trail.reset();
                }
                break;
            default:
                ((UidManager.Callback) target).onUidReady();
                break;
        }
    }
}
