package com.cydator.sdk.feature.floatview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.box.BallController;
import app.network.MediaTask;
import app.pip.PathRecordHolder;
import app.pip.WindowCallbackManager;
import gamehelper.dialog.SimulateClickSettingDialog;
import gamehelper.recording.ClickRecordCallback;
import gamehelper.recording.ProgressAnimationListener;
import gamehelper.recording.RecordPlayer;
import gamehelper.ui.UiHelper;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmPathRecordPoint;
import com.cydator.sdk.feature.view.GmCircleProgressBar;
import com.cydator.sdk.feature.view.GmPathRecordSpotView;

import java.util.ArrayList;

/**
 * The path-record bar, a window over the game: record the player's own touches after a 3-second
 * count-down, play them back, edit the script's settings (and save it there), close.
 */
public final class GmSimulateClickRecordFloatBar extends FrameLayout {
    public static final Companion Companion = new Companion(null);
    public final Activity activity;
    public final BallController controller;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams params;
    public final ProgressBar progressbar;
    public final TextView recordView;
    public final TextView playView;
    /**
     * Shown on the game during the count-down; its ring is "gamehelper_path_record_count_down_ring".
     */
    public final View countDownView;
    public final GmPathRecordSpotView spotView;
    public boolean recording;
    public ArrayList<GmPathRecordPoint> points = new ArrayList<>();
    private long recordStart;
    private ValueAnimator progressAnimator;

    public GmSimulateClickRecordFloatBar(Activity activity, BallController controller) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.controller = controller;
        UiHelper uiHelper = UiHelper.instance;
        View bar = UiHelper.inflateLayoutWithAttach("gamehelper_path_record_float_bar", this, true);
        progressbar = (ProgressBar) UiHelper.findWidget(bar, "gamehelper_path_record_progress");
        recordView = (TextView) UiHelper.findWidget(bar, "gamehelper_path_record_record");
        playView = (TextView) UiHelper.findWidget(bar, "gamehelper_path_record_play");
        countDownView = UiHelper.inflateLayoutWithAttach("gamehelper_path_record_count_down", null, false);
        spotView = new GmPathRecordSpotView(activity);
        uiHelper.setOnClick(recordView, new ClickRecordCallback(this, countDownView));
        uiHelper.setOnClick(playView, v -> {
            togglePlay();
            return Unit.INSTANCE;
        });
        uiHelper.setOnClick(UiHelper.findWidget(bar, "gamehelper_path_record_setting"), v -> {
            openSetting();
            return Unit.INSTANCE;
        });
        uiHelper.setOnClick(UiHelper.findWidget(bar, "gamehelper_path_record_close"), v -> {
            close();
            return Unit.INSTANCE;
        });
        windowManager = activity.getWindowManager();
        params = new WindowManager.LayoutParams();
        // A window of the game's own activity that lets every touch outside it reach the game.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = uiHelper.dpToPx(60f, activity);
        refresh();
    }

    /**
     * Record button: during a recording it ends it; otherwise it starts the 3-second count-down,
     * after which CountDownEndAction starts the recording.
     */
    public static void onRecordClick(GmSimulateClickRecordFloatBar bar, View countDownView) {
        if (bar.recording) {
            bar.stopRecord();
            return;
        }
        if (RecordPlayer.instance.isPlaying() || countDownView.getParent() != null) {
            return;
        }
        GmCircleProgressBar ring = (GmCircleProgressBar) UiHelper.findWidget(countDownView, "gamehelper_path_record_count_down_ring");
        ring.ended = false;
        ring.progress = 0f;
        ring.secondsLeft = 3;
        ((ViewGroup) bar.activity.getWindow().getDecorView()).addView(countDownView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ring.post(new MediaTask(ring, bar, countDownView));
    }

    /**
     * From now on every touch on the game is kept (it still reaches the game).
     */
    public final void startRecord() {
        recording = true;
        points = new ArrayList<>();
        WindowCallbackManager.instance.setTouchListener(activity, this::onGameTouch);
        refresh();
    }

    private void onGameTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return;
        }
        // A script starts with a press: a gesture already under way when recording began is skipped.
        if (points.isEmpty()) {
            if (action != MotionEvent.ACTION_DOWN) {
                return;
            }
            recordStart = event.getEventTime();
        }
        points.add(new GmPathRecordPoint(action, event.getX(), event.getY(), event.getEventTime() - recordStart));
    }

    /**
     * Ends the recording; the touches become the points of the script being edited.
     */
    public final void stopRecord() {
        recording = false;
        WindowCallbackManager.instance.setTouchListener(activity, null);
        // A press still held when the recording ended is dropped, so playback never leaves one down.
        while (!points.isEmpty() && points.get(points.size() - 1).action != MotionEvent.ACTION_UP) {
            points.remove(points.size() - 1);
        }
        if (!points.isEmpty()) {
            GmPathRecordList record = PathRecordHolder.pathRecordList;
            if (record == null) {
                record = new GmPathRecordList();
                PathRecordHolder.pathRecordList = record;
            }
            record.setPointList(points);
        }
        refresh();
    }

    public final void togglePlay() {
        if (RecordPlayer.instance.isPlaying()) {
            stopPlay();
            return;
        }
        if (recording) {
            stopRecord();
        }
        GmPathRecordList record = PathRecordHolder.pathRecordList;
        if (record == null || record.getPointList().isEmpty()) {
            UiHelper.showToastWithDuration("请先录制路径", 0, 1);
            return;
        }
        spotView.attach(activity);
        spotView.playing = true;
        RecordPlayer.instance.play(record, this);
        refresh();
    }

    public final void stopPlay() {
        RecordPlayer.instance.stop();
        onPlayEnd();
    }

    /**
     * The player starts a round of roundTime ms: the progress bar follows it.
     */
    public final void onRoundStart(long roundTime) {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        long duration = Math.max(roundTime, 1L);
        progressAnimator = ValueAnimator.ofFloat(0f, duration);
        progressAnimator.setDuration(duration);
        progressAnimator.addUpdateListener(new ProgressAnimationListener(duration, this));
        progressAnimator.start();
    }

    public final void onPlayEnd() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        progressbar.setProgress(0);
        spotView.detach();
        refresh();
    }

    /**
     * Settings of the script being edited; Save stores it (ClickRecordStore.savePathRecord).
     */
    public final void openSetting() {
        if (recording) {
            stopRecord();
        }
        if (RecordPlayer.instance.isPlaying()) {
            stopPlay();
        }
        // Without a recorded or loaded script the dialog opens on its defaults and refuses to save.
        SimulateClickSettingDialog.saveCallback = () -> {
            refresh();
            return Unit.INSTANCE;
        };
        new SimulateClickSettingDialog().show(activity.getFragmentManager(), "gm_simulate_click_setting_dialog");
    }

    public final void close() {
        if (recording) {
            recording = false;
            WindowCallbackManager.instance.setTouchListener(activity, null);
        }
        if (RecordPlayer.instance.isPlaying()) {
            stopPlay();
        }
        if (countDownView.getParent() != null) {
            ((ViewGroup) countDownView.getParent()).removeView(countDownView);
        }
        spotView.detach();
        if (getParent() != null) {
            windowManager.removeView(this);
        }
        if (controller != null) {
            controller.restore();
        }
    }

    private void refresh() {
        recordView.setText(recording ? "结束" : "录制");
        playView.setText(RecordPlayer.instance.isPlaying() ? "停止" : "播放");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the bar over the activity: for a new recording (the script exists once one is
         * recorded), or (loaded) on the script in PathRecordHolder.pathRecordList.
         */
        public final GmSimulateClickRecordFloatBar show(Activity activity, boolean loaded, BallController controller) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            if (!loaded) {
                PathRecordHolder.pathRecordList = null;
            }
            GmSimulateClickRecordFloatBar bar = new GmSimulateClickRecordFloatBar(activity, controller);
            bar.windowManager.addView(bar, bar.params);
            return bar;
        }
    }
}
