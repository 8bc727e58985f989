/*
 * Handles a playback error in VideoPlayerDialog by pausing through the dialog, hiding the progress
 * container and showing the status container.
 */
package gamehelper.dialog;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
   public final VideoPlayerDialog fragment;
   public final FrameLayout progressContainer;
   public final FrameLayout statusContainer;

   public PlaybackErrorListener(VideoPlayerDialog fragment, FrameLayout progressContainer, FrameLayout statusContainer) {
      this.fragment = fragment;
      this.progressContainer = progressContainer;
      this.statusContainer = statusContainer;
   }

   @Override
   public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      VideoPlayerDialog fragment = this.fragment;
      FrameLayout progressContainer = this.progressContainer;
      FrameLayout statusContainer = this.statusContainer;

      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(progressContainer, "$progressFl");
      Intrinsics.checkNotNullParameter(statusContainer, "$playerStatusLlParent");

      fragment.pausePlayback();
      // This leaves the screen in the same state as a finished video, with the status container as
      // the visible control.
      progressContainer.setVisibility(View.INVISIBLE);
      statusContainer.setVisibility(View.VISIBLE);
      // Returning true marks the error as handled, so neither the completion listener nor
      // VideoView's own error dialog follows.
      return true;
   }
}
