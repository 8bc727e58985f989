/*
 * Plays the recording held in the static currentVideo inside a full-screen, dimmed dialog with
 * hidden system bars. onCreateView inflates the layout, stores the widgets in fields and hands
 * this dialog to small listener and handler objects. Those objects call back into startPlayback,
 * pausePlayback and formatTime and read the handlers and message codes. A one-second tick loop on
 * progressHandler keeps the seek bar and time label in step, and stateHandler hides the controls
 * after a delay. onPause saves the position, later resumes restore it, and onDestroyView stops the
 * video and clears both handlers.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.util.Formatter;
import java.util.Locale;

import app.resource.ResourceHelper;
import gamehelper.ui.UiHelper;

public final class VideoPlayerDialog extends DialogFragment {
    public static final Companion companion = new Companion();
    /**
     * Static and shared by every instance. It must be set before the view is created, because
     * onCreateView reads it once to choose the file; when it is null, no playback listeners are
     * attached and no path is set.
     */
    public static GmVideoModel currentVideo;
    public ImageView playStatusView;
    public VideoView videoView;
    public View rootView;
    public SeekBar seekBar;
    public TextView totalTimeText;
    public TextView curTimeText;
    /**
     * True until the first onResume, so that call neither starts playback nor seeks; later resumes
     * restore savedPosition.
     */
    public boolean firstResume;
    public boolean muted;
    public MediaPlayer mediaPlayer;
    /**
     * Position in milliseconds, recorded by onPause.
     */
    public int savedPosition;
    /**
     * formatter writes into this builder, so formatTime clears it before each use to keep only the
     * new text.
     */
    public final StringBuilder formatBuilder;
    public final Formatter formatter;
    /**
     * Both handlers are created in onCreateView on the main looper, so their callbacks run on the
     * UI thread. Until then, any method here that uses them throws
     * UninitializedPropertyAccessException.
     */
    public Handler progressHandler;
    /**
     * progressMsg 1 drives the one-second ticks and stateMsg 2 hides the controls; each goes to
     * its own handler.
     */
    public final int progressMsg;
    public Handler stateHandler;
    public final int stateMsg;

    public VideoPlayerDialog() {
        progressMsg = 1;
        stateMsg = 2;
        formatBuilder = new StringBuilder();
        Locale locale = Locale.getDefault();
        formatter = new Formatter(formatBuilder, locale);
        firstResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        Activity activity = getActivity();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        ResourceHelper resourceHelper = ResourceHelper.getInstance(activity);
        View inflateLayout = resourceHelper == null ? null : resourceHelper.inflateLayout("gamehelper_float_video_record_play");
        rootView = inflateLayout;
        // When ResourceHelper or inflation yields null, onCreateView returns null and none of the
        // fields below is set.
        if (inflateLayout != null) {
            progressHandler = new Handler(Looper.getMainLooper(), new GameMessageHandler(this));
            View widget = UiHelper.findWidget(inflateLayout, "float_video_record_play_audio_status");
            ImageView imageView = (ImageView) widget;
            imageView.setOnClickListener(new PayloadClickDispatcher(this, imageView));
            View widget2 = UiHelper.findWidget(inflateLayout, "float_video_record_play_progress_fl");
            FrameLayout progressLayout = (FrameLayout) widget2;
            // stateHandler's callback hides this progress layout, the same one the video-view tap
            // listener below shows.
            stateHandler = new Handler(Looper.getMainLooper(), new HideProgressHandler(this, progressLayout));
            View widget3 = UiHelper.findWidget(inflateLayout, "float_video_record_play_replay");
            LinearLayout linearLayout = (LinearLayout) widget3;
            View widget4 = UiHelper.findWidget(inflateLayout, "float_video_record_play_replay_fl");
            FrameLayout replayLayout = (FrameLayout) widget4;
            View widget5 = UiHelper.findWidget(inflateLayout, "float_video_record_play_progress_status");
            ImageView imageView2 = (ImageView) widget5;
            imageView2.setOnClickListener(new PlayerClickListener(this, 0));
            playStatusView = imageView2;
            // The layout-first argument order makes this action 0: the replay button hides the
            // replay layout and restarts playback.
            linearLayout.setOnClickListener(new ProgressClickListener(replayLayout, this));
            View widget6 = UiHelper.findWidget(inflateLayout, "float_video_record_play_progress_curTime");
            curTimeText = (TextView) widget6;
            View widget7 = UiHelper.findWidget(inflateLayout, "float_video_record_play_progress_totalTime");
            totalTimeText = (TextView) widget7;
            View widget8 = UiHelper.findWidget(inflateLayout, "float_video_record_play_progress_seekbar");
            SeekBar seekBar = (SeekBar) widget8;
            seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
            this.seekBar = seekBar;

            // Both back buttons dismiss the dialog; actions 1 and 2 behave the same.
            View widget9 = UiHelper.findWidget(inflateLayout, "float_video_record_play_replay_back");
            ((LinearLayout) widget9).setOnClickListener(new PlayerClickListener(this, 1));
            View widget10 = UiHelper.findWidget(inflateLayout, "float_video_record_play_replay_back_");
            ((LinearLayout) widget10).setOnClickListener(new PlayerClickListener(this, 2));
            View widget11 = UiHelper.findWidget(inflateLayout, "float_video_record_play_videoview");
            VideoView videoView = (VideoView) widget11;
            // The dialog-first argument order makes this action 1: tapping the video shows the
            // progress layout for three seconds.
            videoView.setOnClickListener(new ProgressClickListener(this, progressLayout));
            this.videoView = videoView;

            GmVideoModel model = currentVideo;
            if (model != null) {
                videoView.setOnCompletionListener(new PlaybackCompletionListener(this, videoView, replayLayout, progressLayout));
                videoView.setOnErrorListener(new PlaybackErrorListener(this, progressLayout, replayLayout));
                videoView.setOnInfoListener(new PlaybackInfoListener(videoView, this));
                // onCreateView itself never calls start; it only sets the path and the listeners.
                videoView.setVideoPath(model.getFilePath());
                videoView.setOnPreparedListener(new PlaybackPreparedListener(this, videoView));
            }
        }
        return this.rootView;
    }

    /**
     * Cancels all pending progress ticks before pausing, so the seek bar and time label stop
     * updating, then shows the start icon.
     */
    public final void pausePlayback() {
        Handler handler = this.progressHandler;
        if (handler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.removeCallbacksAndMessages(null);
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.pause();
        }
        ImageView imageView = this.playStatusView;
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_start"));
    }

    /**
     * Starts the video and sends one progress tick at once; that tick reschedules itself every
     * second until pausePlayback or onDestroyView clears the handler.
     */
    public final void startPlayback() {
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.start();
        }
        Handler handler = this.progressHandler;
        if (handler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.sendEmptyMessage(this.progressMsg);
        ImageView imageView = this.playStatusView;
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_stop"));
    }

    /**
     * Splits milliseconds into h:mm:ss or mm:ss. 3725000 ms gives 3725 s, which is 1 hour, 2
     * minutes and 5 seconds and prints as 1:02:05, while 75000 ms prints as 01:15. Minutes are
     * taken modulo 60 to leave room for the hours field.
     */
    public final String formatTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        Object[] objects;
        Object[] objArray;
        if (hours > 0) {
            objArray = new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)};
            String string = formatter.format("%d:%02d:%02d", objArray).toString();
            kotlin.jvm.internal.Intrinsics.checkNotNull(string);
            return string;
        }
        objects = new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)};
        String string2 = formatter.format("%02d:%02d", objects).toString();
        kotlin.jvm.internal.Intrinsics.checkNotNull(string2);
        return string2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // It must come before super, which sets the content.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the video and clears both handlers, so no tick or hide message touches the
        // destroyed views.
        VideoView videoView = this.videoView;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        Handler handler = this.progressHandler;
        if (handler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("progressHandler");
            throw null;
        }
        handler.removeCallbacksAndMessages(null);
        Handler handler2 = this.stateHandler;
        if (handler2 != null) {
            handler2.removeCallbacksAndMessages(null);
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("stateHandler");
            throw null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses before reading the position, so savedPosition is where playback actually stopped.
        pausePlayback();
        VideoView videoView = this.videoView;
        savedPosition = videoView == null ? 0 : videoView.getCurrentPosition();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Except on the first resume, this restarts playback and then seeks back to savedPosition,
        // so leaving at 42000 ms resumes at 42000 ms.
        if (!firstResume) {
            startPlayback();
            VideoView videoView = this.videoView;
            if (videoView != null) {
                videoView.seekTo(savedPosition);
            }
        }
        firstResume = false;
    }

    @Override
    public void onStart() {
        WindowInsetsController insetsController;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Uses the same full-screen, dimmed, transparent-window setup as ClickGuideDialog.
                WindowManager.LayoutParams attributes = window.getAttributes();
                // The transparent background lets the 0.5 dim show.
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                attributes.dimAmount = 0.5f;
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setAttributes(attributes);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        Point point = new Point();
        Activity activity = getActivity();
        Object systemService = activity == null ? null : activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager;
        if (systemService instanceof WindowManager) {
            windowManager = (WindowManager) systemService;
        } else {
            windowManager = null;
        }
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
        }
        // Hide the system bars for full-screen playback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Dialog dialog2 = getDialog();
            Window window = dialog2.getWindow();
            insetsController = null;
            View decorView = window == null ? null : window.getDecorView();
            if (decorView != null) {
                insetsController = decorView.getWindowInsetsController();
            }
            if (insetsController != null) {
                insetsController.hide(WindowInsets.Type.statusBars());
                insetsController.hide(WindowInsets.Type.navigationBars());
                // Bars swiped into view show briefly and then hide again.
                insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            Dialog dialog2 = getDialog();
            Window window = dialog2.getWindow();
            View decorView2 = window == null ? null : window.getDecorView();
            if (decorView2 != null) {
                // Hides both bars before API 30.
                decorView2.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    /**
     * Holds no members; the private constructor leaves the static companion field as the only
     * instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
