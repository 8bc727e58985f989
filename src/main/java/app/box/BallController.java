package app.box;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.cydator.sdk.gamehelper.widget.SuspensionBall;

import app.core.AppHolder;
import app.dialog.BaseDialogFragment;
import app.hook.FrameTimer;
import gamehelper.dialog.PipBoxDialog;
import gamehelper.dialog.ScreenRecordPanel;

/**
 * Controller of the floating ball: keeps one ball over the game's activity in front, takes it
 * away while the SDK's own dialogs and float bars are on screen and puts it back after them, and
 * opens the features of the box. The ball's click listener (ClickDispatcher) finds it through
 * the ball's boxListener.
 */
public final class BallController implements BoxListener {
    /**
     * Created lazily with no locking; the callers shown here run on the main thread, where
     * lifecycle callbacks and clicks are delivered.
     */
    private static BallController instance;

    /** The activity the ball is (or, while taken over, will be) shown on. */
    public Activity activity;

    /** The box, kept so the next tap shows the same one. */
    public BoxDialog boxDialog;

    /**
     * Null while no ball is added: before the first show, while taken over, and after removeBall.
     */
    public SuspensionBall ball;

    /** True while an SDK dialog or float bar has the screen; the ball is away then. */
    public boolean takenOver;

    public static BallController getInstance() {
        if (instance == null) {
            instance = new BallController();
        }
        return instance;
    }

    /** Shows the ball over the activity, moving it there from the activity it was on. */
    public void show(Activity activity) {
        // The ball is removed through the old activity's window manager first, since a view is
        // removed through the manager it was added to.
        if (this.activity != activity) {
            removeBall();
            this.activity = activity;
        }
        // While taken over, only the activity is recorded; restore adds the ball later.
        if (!takenOver && ball == null) {
            ball = new SuspensionBall(activity);
            ball.boxListener = this;
            ball.setSelected(FrameTimer.enabled);
            // Not focusable, so keys and the keyboard stay with the game's window.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = 0;
            // Starts at the left edge a quarter of the way down, e.g. y = 600 on a display 2400
            // pixels high.
            params.y = activity.getResources().getDisplayMetrics().heightPixels / 4;
            activity.getWindowManager().addView(ball, params);
        }
    }

    /** An SDK dialog or float bar takes the screen: the ball goes away until restore. */
    public void hide() {
        takenOver = true;
        removeBall();
    }

    /** The SDK's dialog or float bar is gone: the ball comes back on the activity in front. */
    public void restore() {
        takenOver = false;
        Activity current = AppHolder.currentActivity();
        // Falls back to the last activity when the one in front has been destroyed and cleared.
        show(current != null ? current : activity);
    }

    /** An SDK dialog closed: the ball comes back, unless another one (the tile's screen) is up. */
    public void onDialogDismissed() {
        if (!dialogShown()) {
            restore();
        }
    }

    /**
     * After a tap: the ball goes away if the tap put one of the SDK's dialogs on screen, and shows
     * whether speed-up is on.
     */
    public void refresh() {
        // Nothing to check before the first show.
        if (activity == null) {
            return;
        }
        if (ball != null) {
            ball.setSelected(FrameTimer.enabled);
        }
        if (dialogShown()) {
            hide();
        }
    }

    private boolean dialogShown() {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Pending commits are run first: DialogFragment.show only schedules its transaction, so a
        // dialog opened by this tap would otherwise not be counted yet.
        fragmentManager.executePendingTransactions();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof BaseDialogFragment && fragment.isAdded()) {
                return true;
            }
        }
        return false;
    }

    private void removeBall() {
        // A window of a destroyed activity is already gone with it.
        if (ball != null && ball.getParent() != null) {
            activity.getWindowManager().removeViewImmediate(ball);
        }
        ball = null;
    }

    // The feature openers: the box's tiles call the open* ones, a tap on the ball with one feature
    // on calls the ones below them.

    public void openAccelerate() {
        toggleSpeedUp();
    }

    public void openPip(Activity activity) {
        showPipBox(activity);
    }

    public void openScreenRecord(Activity activity) {
        showScreenRecordPanel(activity);
    }

    /** Turns speed-up on or off (FrameTimer.toggle); the ball is marked while it is on. */
    public void toggleSpeedUp() {
        FrameTimer.toggle();
        restore();
    }

    public void showPipBox(Activity activity) {
        // Set before show, so the new dialog can reach this controller.
        PipBoxDialog.ballController = this;
        new PipBoxDialog().show(activity.getFragmentManager(), "pip_box");
    }

    public void showScreenRecordPanel(Activity activity) {
        ScreenRecordPanel panel = new ScreenRecordPanel();
        panel.dismissListener = this;
        panel.show(activity.getFragmentManager(), "screen_record_panel");
    }
}
