/*
 * Lets the user seek the player by dragging. Touching the bar pauses playback and keeps the
 * controls visible, and releasing it seeks, resumes and restarts the three-second hide timer.
 */
package gamehelper.dialog;

import android.os.Handler;
import android.widget.SeekBar;
import android.widget.VideoView;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPlayerDialog dialog;

    public ProgressSeekListener(VideoPlayerDialog videoPlayerDialog) {
        this.dialog = videoPlayerDialog;
    }

    /**
     * Left empty, so dragging does not move the video; the position is applied only on release.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing also stops the one-second progress ticks, which would otherwise move the thumb
        // under the finger.
        this.dialog.pausePlayback();
        Handler handler = this.dialog.stateHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VideoView videoView = this.dialog.videoView;
        if (videoView != null) {
            // Progress is in milliseconds, since the tick handler sets it from the video position;
            // a null seek bar seeks to 0.
            videoView.seekTo(seekBar == null ? 0 : seekBar.getProgress());
        }
        this.dialog.startPlayback();
        Handler handler = this.dialog.stateHandler;
        if (handler != null) {
            handler.sendEmptyMessageDelayed(this.dialog.stateMsg, 3000L);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
    }
}
