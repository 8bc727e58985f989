/*
 * Watches MediaPlayer info events for VideoPlayerDialog and reacts only to the first rendered
 * video frame. It clears the VideoView background so the frame shows through, and it sends the
 * dialog's progress handler its progressMsg.
 */
package gamehelper.dialog;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.VideoView;

import kotlin.jvm.internal.Intrinsics;

public final class PlaybackInfoListener implements MediaPlayer.OnInfoListener {
   public final VideoView videoView;
   public final VideoPlayerDialog fragment;

   public PlaybackInfoListener(VideoView videoView, VideoPlayerDialog fragment) {
      this.videoView = videoView;
      this.fragment = fragment;
   }

   @Override
   public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
      VideoView videoView = this.videoView;
      VideoPlayerDialog fragment = this.fragment;

      Intrinsics.checkNotNullParameter(videoView, "$this_apply");
      Intrinsics.checkNotNullParameter(fragment, "this$0");

      if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
         videoView.setBackgroundColor(Color.TRANSPARENT);
         Handler progressHandler = fragment.progressHandler;
         // The handler must be set by now; if it is still null, Kotlin's uninitialized-property
         // exception is thrown.
         if (progressHandler != null) {
            progressHandler.sendEmptyMessage(fragment.progressMsg);
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
         }
      }

      // True is returned for every info code, including ones not handled here.
      return true;
   }
}
