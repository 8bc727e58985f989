package gamehelper.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmRecordFloatBar;

import app.box.BallController;
import app.pip.ScreenRecorderHolder;
import gamehelper.floatbar.FloatBarHelper;
import gamehelper.recorder.ScreenRecorder;
import gamehelper.ui.UiHelper;
import host.GameHost;
import host.ScreenCaptureConsent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen recording as a player does it. It starts from the box's screen-record tile
 * (BallController.openScreenRecord), which shows the panel over the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxxhdpi")
public class ScreenRecordTest {

    /**
     * resolution is the name of a tier widget to click before opening. null leaves the panel's
     * default tier.
     */
    private GmRecordFloatBar openBar(Activity activity, String resolution) {
        BallController.getInstance().openScreenRecord(activity);
        ShadowLooper.idleMainLooper();
        ScreenRecordPanel panel = (ScreenRecordPanel) activity.getFragmentManager().findFragmentByTag("screen_record_panel");
        if (resolution != null) {
            UiHelper.findWidget(panel.rootView, resolution).performClick();
        }
        UiHelper.findWidget(panel.rootView, "screen_record_open").performClick();
        ShadowLooper.idleMainLooper();
        // Any of the three states counts, because the dismissal may still be pending when this
        // runs.
        assertTrue(panel.isRemoving() || panel.getDialog() == null || !panel.getDialog().isShowing());
        GmRecordFloatBar bar = FloatBarHelper.recordFloatBar;
        assertNotNull(bar);
        // The bar must sit in the activity's window manager as a view of its own.
        assertTrue(((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().contains(bar));
        return bar;
    }

    @Test
    public void recordsInTheHighTierAndStops() {
        Activity activity = GameHost.start().activity();
        GmRecordFloatBar bar = openBar(activity, "screen_record_resolution_hd");

        UiHelper.findWidget(bar, "float_video_record_start").performClick();
        ShadowLooper.idleMainLooper();
        // Consent is asked only after start is clicked, so it is answered only now.
        assertTrue(ScreenCaptureConsent.answer(activity, true));

        ScreenRecorder recorder = ScreenRecorderHolder.recorder;
        assertNotNull(recorder);
        ShadowMediaRecorder media = shadowOf(recorder.mediaRecorder);
        // 36,000,000 bit/s, 36 Mbit/s.
        assertEquals(36000000, media.getVideoEncodingBitRate());
        assertEquals(60, media.getVideoFrameRate());
        // The screen is 360×640 dp at xxxhdpi (4×), so 1440×2560 px. The hd tier still records
        // 1080×1920, not the screen's size.
        assertEquals(1080, media.getVideoWidth());
        assertEquals(1920, media.getVideoHeight());
        File output = new File(media.getOutputPath());
        assertEquals(new File(activity.getExternalCacheDir(), "record"), output.getParentFile());
        assertTrue(output.getName().endsWith(".mp4"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, media.getState());

        View play = UiHelper.findWidget(bar, "float_video_record_play_ll");
        assertEquals(View.VISIBLE, play.getVisibility());
        // After 3,500 ms the timer shows whole seconds, 3.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:03", ((TextView) UiHelper.findWidget(bar, "float_video_record_time")).getText().toString());

        UiHelper.findWidget(bar, "float_video_record_stop").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, media.getState());
        // Stop both releases the recorder and clears the holder.
        assertNull(ScreenRecorderHolder.recorder);
        assertEquals(View.VISIBLE, UiHelper.findWidget(bar, "float_video_record_menu_ll").getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        assertEquals("录屏完成", ShadowToast.getTextOfLatestToast());

        UiHelper.findWidget(bar, "float_video_record_close").performClick();
        assertTrue(!((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().contains(bar));
        assertNull(FloatBarHelper.recordFloatBar);
        // Closing the bar must leave no entry behind in the blacklist.
        assertTrue(FloatBarHelper.blacklist.isEmpty());
    }

    @Test
    public void refusedConsentRecordsNothing() {
        Activity activity = GameHost.start().activity();
        GmRecordFloatBar bar = openBar(activity, null);

        UiHelper.findWidget(bar, "float_video_record_start").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ScreenCaptureConsent.answer(activity, false));

        assertNull(ScreenRecorderHolder.recorder);
        assertEquals(View.VISIBLE, UiHelper.findWidget(bar, "float_video_record_menu_ll").getVisibility());
        assertEquals(View.GONE, UiHelper.findWidget(bar, "float_video_record_play_ll").getVisibility());
        File dir = new File(activity.getExternalCacheDir(), "record");
        // With consent refused, no output file may be created. The folder is either absent or
        // empty.
        assertTrue(!dir.exists() || dir.list().length == 0);

        // The host the bar was opened for is collected (its weak reference cleared); close still
        // takes the bar away.
        GmRecordFloatBar.contextRef.clear();
        UiHelper.findWidget(bar, "float_video_record_close").performClick();
        assertTrue(!((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews().contains(bar));
        assertNull(FloatBarHelper.recordFloatBar);
    }
}
