/*
 * Handles the video player's buttons by action code: 0 toggles between playing and paused, while
 * 1, 2 and any other code dismiss the dialog, allowing state loss.
 */
package gamehelper.dialog;

import android.app.DialogFragment;
import android.view.View;
import android.widget.VideoView;

public final class PlayerClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerDialog dialog;

    /**
     * The code is fixed for the listener's lifetime; VideoPlayerDialog passes 0 for the
     * play-status icon and 1 and 2 for its two back buttons.
     */
    public PlayerClickListener(VideoPlayerDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                VideoPlayerDialog this$0 = this.dialog;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                VideoView videoView = this$0.videoView;
                // A missing video view counts as not playing, so the click calls startPlayback,
                // which still restarts the progress ticks and sets the stop icon.
                if (videoView != null && videoView.isPlaying()) {
                    this$0.pausePlayback();
                    return;
                } else {
                    this$0.startPlayback();
                    return;
                }
            case 1:
                DialogFragment this$02 = this.dialog;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$02, "this$0");
                this$02.dismissAllowingStateLoss();
                return;
            default:
                DialogFragment this$03 = this.dialog;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.dismissAllowingStateLoss();
                return;
        }
    }
}
