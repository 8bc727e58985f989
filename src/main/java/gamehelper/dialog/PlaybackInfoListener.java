package gamehelper.dialog;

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
   public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
      VideoView videoView = this.videoView;
      VideoPlayerDialog fragment = this.fragment;

      Intrinsics.checkNotNullParameter(videoView, "$this_apply");
      Intrinsics.checkNotNullParameter(fragment, "this$0");

      // 3 is MEDIA_INFO_VIDEO_RENDERING_START
      if (i == 3) {
         // Clears the background so the first rendered frame shows through.
         videoView.setBackgroundColor(0);
         Handler progressHandler = fragment.progressHandler;
         if (progressHandler != null) {
            // Progress updates start only once frames render, not at prepare time.
            progressHandler.sendEmptyMessage(fragment.progressMsg);
         } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
         }
      }

      // Every info event is reported as handled, not only rendering start.
      return true;
   }
}
