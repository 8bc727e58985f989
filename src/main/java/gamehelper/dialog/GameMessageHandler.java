/*
 * Serves as the Handler callback for two owners, chosen by constructor: a VideoPlayerDialog, for
 * which it refreshes playback progress, and a FloatWindow, for which it hides the operate layout.
 * handleMessage always returns true, so the Handler's own handleMessage never runs. Messages with
 * other what codes are consumed with no effect.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import app.floatview.anim.FloatWindow;

public final class GameMessageHandler implements Handler.Callback {
    /**
     * Code 0 selects the video-dialog branch; 1, and any other value, selects the float-window
     * branch.
     */
    public final int type;
    public final Object target;

    public GameMessageHandler(VideoPlayerDialog dialog) {
        this.type = 0;
        this.target = dialog;
    }

    public GameMessageHandler(FloatWindow floatWindow) {
        this.type = 1;
        this.target = floatWindow;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (this.type) {
            case 0: {
                VideoPlayerDialog dialog = (VideoPlayerDialog) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
                // Each progress tick copies the video position in milliseconds to the seek bar and
                // to the current-time label, so 75000 shows 01:15; 0 is used when there is no
                // video view.
                if (message.what == dialog.progressMsg) {
                    VideoView videoView = dialog.videoView;
                    int currentPosition;
                    if (videoView != null) {
                        currentPosition = videoView.getCurrentPosition();
                    } else {
                        currentPosition = 0;
                    }
                    SeekBar seekBar = dialog.seekBar;
                    if (seekBar != null) {
                        seekBar.setProgress(currentPosition);
                    }
                    TextView curTimeText = dialog.curTimeText;
                    if (curTimeText != null) {
                        curTimeText.setText(dialog.formatTime(currentPosition));
                    }
                    // Throws if the handler was never created, which happens when the dialog's
                    // layout was not inflated.
                    Handler progressHandler = dialog.progressHandler;
                    if (progressHandler == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
                        throw null;
                    }
                    // Reposts the same what code one second later, so ticks continue until
                    // something removes the handler's messages, as pausePlayback and onDestroyView
                    // do.
                    progressHandler.sendEmptyMessageDelayed(dialog.progressMsg, 1000L);
                }
                return true;
            }
            default: {
                FloatWindow floatWindow = (FloatWindow) this.target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(floatWindow, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "msg");
                // A message whose what equals the window's hideOperateMessage hides the operate layout (GONE).
                // If that layout is null, this throws instead.
                if (message.what == floatWindow.hideOperateMessage) {
                    FrameLayout operateLayout = floatWindow.operateLayout;
                    if (operateLayout == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                        throw null;
                    }
                    operateLayout.setVisibility(View.GONE);
                }
                return true;
            }
        }
    }
}
