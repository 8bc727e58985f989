package app.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import app.sdk.SdkHolder;
import com.cydator.sdk.gamehelper.widget.SuspensionBall;
import host.GameHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class BallControllerTest {
    /**
     * Every SuspensionBall now added to the activity's window manager. An empty list means the
     * ball is hidden.
     */
    public static List<SuspensionBall> balls(Activity activity) {
        List<SuspensionBall> balls = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof SuspensionBall) balls.add((SuspensionBall) view);
        }
        return balls;
    }

    public static void tap(View view) {
        // Idling first runs pending posts, such as the ball coming back. Idling after lets the
        // click's own posts open their screens.
        ShadowLooper.idleMainLooper();
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns null unless the fragment exists and its dialog is showing. A dismissed fragment that
     * hasn't been removed yet counts as gone.
     */
    static DialogFragment shown(Activity activity, String tag) {
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment : null;
    }

    /** A tap on the ball, then on the box's tile of that id (the first one). */
    public static void tapTile(Activity activity, String tile) {
        // Throws if the ball is hidden. Also throws if no box dialog opens.
        tap(balls(activity).get(0));
        BoxDialog box = (BoxDialog) shown(activity, "dialog");
        tap(box.resourceHelper.findViewByName(box.rootView, tile));
    }

    @Test
    public void ballOpensBoxWithOneTilePerFlagAndTilesKeepTheBallAwayWhileTheirScreenIsUp() {
        GameHost host = GameHost.start();
        // The backend stand-in's configuration, with two of its four features left on.
        SdkHolder.sdk.pipFlag = 0;
        SdkHolder.sdk.screenRecordFlag = 0;
        Activity game = host.activity();
        assertEquals(1, balls(game).size());
        SuspensionBall ball = balls(game).get(0);

        tap(ball);
        BoxDialog box = (BoxDialog) shown(game, "dialog");
        assertNotNull(box);
        // The ball leaves the window manager while the box is open.
        assertTrue(balls(game).isEmpty());
        View left = box.resourceHelper.findViewByName(box.rootView, "gamehelper_box_left_fl");
        // Looked up by name, so this spelling must match the resource id exactly.
        View right = box.resourceHelper.findViewByName(box.rootView, "gamehelpe_rigth_fl");
        assertEquals("加速器", ((TextView) box.resourceHelper.findViewByName(left, "gamehelper_box_left_tip")).getText());
        assertEquals("连点器", ((TextView) box.resourceHelper.findViewByName(right, "gamehelper_box_right_tip")).getText());
        assertNull(box.resourceHelper.findViewByName(box.rootView, "gamehelper_box_single_fl"));

        // The speed-up tile opens no screen: it turns speed-up on or off (SpeedUpTest) and gives
        // the ball back.
        tap(left);
        assertNull(shown(game, "dialog"));
        assertEquals(1, balls(game).size());

        tapTile(game, "gamehelpe_rigth_fl");
        assertNull(shown(game, "dialog"));
        assertNotNull(shown(game, "SaveRuleDialog"));
        assertTrue(balls(game).isEmpty());
        shown(game, "SaveRuleDialog").dismiss();
        // The dismissal posts the ball's return, and idling runs it.
        ShadowLooper.idleMainLooper();
        assertEquals(1, balls(game).size());

        // With recording on in place of the auto clicker, the right tile opens the recording panel.
        SdkHolder.sdk.autoClickFlag = 0;
        SdkHolder.sdk.screenRecordFlag = 1;
        tapTile(game, "gamehelpe_rigth_fl");
        assertNotNull(shown(game, "screen_record_panel"));
        assertTrue(balls(game).isEmpty());
        shown(game, "screen_record_panel").dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(1, balls(game).size());
    }
}
