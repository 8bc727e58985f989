package com.cydator.sdk.feature.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.box.BallController;
import app.pip.ClickRecordStore;
import app.pip.PathRecordHolder;
import gamehelper.dialog.SimulateClickDialog;
import gamehelper.recording.RecordPlayer;
import gamehelper.ui.UiHelper;
import host.GameHost;

import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.robolectric.Shadows.shadowOf;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class GmSimulateClickRecordFloatBarTest {
    private final List<String> gameTouches = new ArrayList<>();

    private void watchGame(Activity activity) {
        View game = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Each touch is logged as action@x,y with coordinates cut to int, so recording and
        // playback compare as strings.
        game.setOnTouchListener((v, e) -> gameTouches.add(e.getActionMasked() + "@" + (int) e.getX() + "," + (int) e.getY()));
    }

    /** The bar as the record choice of the "create" dialog opens it. */
    private static GmSimulateClickRecordFloatBar chooseRecord(Activity activity) {
        // The record choice needs a callback, so the static field is set before the dialog is
        // shown.
        SimulateClickDialog.recordCallback = BallController.getInstance();
        new SimulateClickDialog().show(activity.getFragmentManager(), "gm_simulate_click_type_dialog");
        idle(10);
        DialogFragment chooser = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gm_simulate_click_type_dialog");
        UiHelper.findWidget(chooser.getDialog().getWindow().getDecorView(), "gamehelper_simulat_click_type_record").performClick();
        idle(10);
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof GmSimulateClickRecordFloatBar) {
                return (GmSimulateClickRecordFloatBar) view;
            }
        }
        throw new AssertionError("no path-record bar");
    }

    /**
     * This advances the paused main looper's clock by ms and runs whatever falls due.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static void touch(Activity activity, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // Dispatch is synchronous, so the event can be recycled straight away.
        event.recycle();
    }

    private static DialogFragment settings(Activity activity, GmSimulateClickRecordFloatBar bar) {
        UiHelper.findWidget(bar, "gamehelper_path_record_setting").performClick();
        // The dialog shows the keyboard 100 ms after it opens, while the player reads it.
        idle(1000);
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("gm_simulate_click_setting_dialog");
        assertNotNull(dialog);
        return dialog;
    }

    private static View find(DialogFragment dialog, String id) {
        return UiHelper.findWidget(dialog.getDialog().getWindow().getDecorView(), "gamehelper_simulate_click_setting_" + id);
    }

    @Test
    public void recordSaveWithLoopTwoAndPlayBack() {
        Activity activity = GameHost.start().activity();
        watchGame(activity);
        GmSimulateClickRecordFloatBar bar = chooseRecord(activity);

        bar.recordView.performClick();
        // Recording starts with a countdown view, and 3100 ms lets it run out with a little
        // margin.
        assertNotNull(bar.countDownView.getParent());
        idle(3100);
        assertNull(bar.countDownView.getParent());
        assertTrue(bar.recording);

        int[][] taps = {{60, 80}, {150, 200}, {240, 320}};
        for (int[] tap : taps) {
            long down = SystemClock.uptimeMillis();
            touch(activity, MotionEvent.ACTION_DOWN, tap[0], tap[1], down);
            idle(60);
            touch(activity, MotionEvent.ACTION_UP, tap[0], tap[1], down);
            idle(200);
        }
        List<String> recorded = new ArrayList<>(gameTouches);
        // Three taps give six events, a DOWN and an UP each, and they still reach the game while
        // recording.
        assertEquals(6, recorded.size());
        idle(500);
        bar.recordView.performClick();
        assertFalse(bar.recording);

        DialogFragment dialog = settings(activity, bar);
        ((EditText) find(dialog, "edit_name")).setText("三连点");
        // The specified-loop option is chosen before its field is set to 2.
        find(dialog, "loop_specify").performClick();
        ((EditText) find(dialog, "loop_specify_edit")).setText("2");
        find(dialog, "save").performClick();
        idle(10);

        ArrayList<GmSimulateClickRecordBaseModel> saved = ClickRecordStore.getAllRecords();
        // The new script is the last record in the store.
        GmPathRecordList script = (GmPathRecordList) saved.get(saved.size() - 1);
        assertEquals("三连点", script.getName());
        assertEquals(2, script.getLoopCount());
        // Six points are stored, one per recorded event.
        assertEquals(6, script.getPointList().size());

        gameTouches.clear();
        bar.playView.performClick();
        // Ten simulated seconds cover both rounds. Playback must then have stopped on its own.
        idle(10_000);
        List<String> twice = new ArrayList<>(recorded);
        twice.addAll(recorded);
        // Both rounds repeat the same actions at the same positions, in order.
        assertEquals(twice, gameTouches);
        assertFalse(RecordPlayer.instance.isPlaying());
    }

    @Test
    public void blankNameIsRefusedAndNotSaved() {
        Activity activity = GameHost.start().activity();
        // This starts from an empty path record, because the bar is opened directly rather than
        // through the chooser.
        PathRecordHolder.pathRecordList = new GmPathRecordList();
        GmSimulateClickRecordFloatBar bar = GmSimulateClickRecordFloatBar.Companion.show(activity, true, BallController.getInstance());
        int before = ClickRecordStore.getAllRecords().size();
        DialogFragment dialog = settings(activity, bar);
        ((EditText) find(dialog, "edit_name")).setText("  ");
        find(dialog, "save").performClick();
        idle(10);
        assertEquals("方案名称不能为空~", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ClickRecordStore.getAllRecords().size());
        // The dialog stays open after the refusal.
        assertTrue(dialog.isAdded());
    }
}
