/*
 * Runs when the VideoPlayerDialog's video reaches its end. It sets the dialog's seek bar and
 * current-time text to the full duration and pauses playback through the dialog. It then shows the
 * status container and hides the progress container, the same pair of visibility changes that
 * PlaybackErrorListener makes.
 */
package gamehelper.dialog;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
   public final VideoPlayerDialog fragment;
   public final VideoView videoView;
   public final FrameLayout statusContainer;
   public final FrameLayout progressContainer;

   public PlaybackCompletionListener(VideoPlayerDialog fragment, VideoView videoView, FrameLayout statusContainer, FrameLayout progressContainer) {
      this.fragment = fragment;
      this.videoView = videoView;
      this.statusContainer = statusContainer;
      this.progressContainer = progressContainer;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      VideoPlayerDialog fragment = this.fragment;
      VideoView videoView = this.videoView;
      FrameLayout statusContainer = this.statusContainer;
      FrameLayout progressContainer = this.progressContainer;

      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(videoView, "$this_apply");
      Intrinsics.checkNotNullParameter(statusContainer, "$playerStatusLlParent");
      Intrinsics.checkNotNullParameter(progressContainer, "$progressFl");

      // PlaybackPreparedListener sets the seek bar's max to the duration, so setting progress to
      // the duration fills the bar; either widget may be null and is then skipped.
      SeekBar seekBar = fragment.seekBar;
      if (seekBar != null) {
         seekBar.setProgress(videoView.getDuration());
      }

      TextView curTimeText = fragment.curTimeText;
      if (curTimeText != null) {
         curTimeText.setText(fragment.formatTime(videoView.getDuration()));
      }

      fragment.pausePlayback();
      statusContainer.setVisibility(View.VISIBLE);
      // INVISIBLE rather than GONE keeps the progress area's space in the layout.
      progressContainer.setVisibility(View.INVISIBLE);
   }
}
