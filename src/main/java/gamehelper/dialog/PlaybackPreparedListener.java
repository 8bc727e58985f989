/*
 * Finishes setup once the video is prepared. It stores the MediaPlayer on the dialog, sizes the
 * seek bar and total-time text to the duration, and starts playback. It then queues the dialog's
 * stateMsg on its state handler three seconds later.
 */
package gamehelper.dialog;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackPreparedListener implements MediaPlayer.OnPreparedListener {
   public final VideoPlayerDialog fragment;
   public final VideoView videoView;

   public PlaybackPreparedListener(VideoPlayerDialog fragment, VideoView videoView) {
      this.fragment = fragment;
      this.videoView = videoView;
   }

   @Override
   public final void onPrepared(MediaPlayer mp) {
      VideoPlayerDialog fragment = this.fragment;
      VideoView videoView = this.videoView;

      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(videoView, "$this_apply");

      fragment.mediaPlayer = mp;

      SeekBar seekBar = fragment.seekBar;
      if (seekBar != null) {
         // With the duration in milliseconds as the max, positions can be set straight onto the
         // bar, as PlaybackCompletionListener does at the end.
         seekBar.setMax(mp.getDuration());
      }

      TextView totalTimeText = fragment.totalTimeText;
      if (totalTimeText != null) {
         totalTimeText.setText(fragment.formatTime(mp.getDuration()));
      }

      videoView.requestFocus();
      videoView.start();

      Handler stateHandler = fragment.stateHandler;
      if (stateHandler != null) {
         // 3000L is in milliseconds; a null handler throws Kotlin's uninitialized-property
         // exception instead.
         stateHandler.sendEmptyMessageDelayed(fragment.stateMsg, 3000L);
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
         throw null;
      }
   }
}
