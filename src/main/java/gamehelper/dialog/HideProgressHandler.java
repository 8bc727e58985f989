/*
 * Hides the player's progress layout when a message with the dialog's stateMsg code arrives.
 * ProgressClickListener and ProgressSeekListener post that message three seconds after the
 * controls are shown.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

public final class HideProgressHandler implements Handler.Callback {
    public final VideoPlayerDialog dialog;
    public final FrameLayout progressLayout;

    public HideProgressHandler(VideoPlayerDialog videoPlayerDialog, FrameLayout frameLayout) {
        this.dialog = videoPlayerDialog;
        this.progressLayout = frameLayout;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        VideoPlayerDialog this$0 = this.dialog;
        FrameLayout progressFl = this.progressLayout;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(progressFl, "$progressFl");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
        if (msg.what == this$0.stateMsg) {
            // INVISIBLE rather than GONE keeps the layout's space; other codes are consumed
            // without effect.
            progressFl.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
