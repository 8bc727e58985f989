/*
 * Handles two player taps, told apart by constructor argument order. Layout first gives action 0,
 * which hides that layout and restarts playback. Dialog first gives action 1, which shows the
 * progress layout and schedules it to hide.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

public final class ProgressClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerDialog dialog;
    /**
     * Holds the replay layout for action 0 and the progress layout for action 1.
     */
    public final FrameLayout layout;

    public ProgressClickListener(FrameLayout frameLayout, VideoPlayerDialog videoPlayerDialog) {
        this.action = 0;
        this.layout = frameLayout;
        this.dialog = videoPlayerDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FrameLayout playerStatusLlParent = this.layout;
                VideoPlayerDialog this$0 = this.dialog;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(playerStatusLlParent, "$playerStatusLlParent");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // GONE takes the replay layout out of the layout as well as out of view before
                // playback resumes.
                playerStatusLlParent.setVisibility(View.GONE);
                this$0.startPlayback();
                return;
            default:
                VideoPlayerDialog this$02 = this.dialog;
                FrameLayout progressFl = this.layout;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressFl, "$progressFl");
                Handler handler = this$02.stateHandler;
                // Throws if the dialog's layout was never inflated, since stateHandler is only
                // created there.
                if (handler == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
                    throw null;
                }
                // Clearing every pending message first restarts the three-second timer on each
                // tap, so taps at 0 s and 2 s hide the controls at 5 s, not 3 s.
                handler.removeCallbacksAndMessages(null);
                progressFl.setVisibility(View.VISIBLE);
                Handler handler2 = this$02.stateHandler;
                if (handler2 == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
                    throw null;
                }
                handler2.sendEmptyMessageDelayed(this$02.stateMsg, 3000L);
                return;
        }
    }

    public ProgressClickListener(VideoPlayerDialog videoPlayerDialog, FrameLayout frameLayout) {
        this.action = 1;
        this.dialog = videoPlayerDialog;
        this.layout = frameLayout;
    }
}
