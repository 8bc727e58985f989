package app.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.box.BallController;
import app.sdk.SdkHolder;
import com.cydator.sdk.feature.floatview.GmFloatWindow;
import com.wistone.framework.view.MarsSurfaceView;
import gamehelper.dialog.PipBoxDialog;
import host.GameHost;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The small-window mode from the box's tile and the pip box's open button, as the player uses it. */
@RunWith(RobolectricTestRunner.class)
public class PipGameViewManagerTest {
    private GameHost host;
    private Activity activity;

    @Before
    public void startGame() {
        // Cleared so each test reads the configuration afresh rather than one left by an earlier
        // test.
        PipConfigHolder.pipConfig = null;
        host = GameHost.start();
        activity = host.activity();
    }

    /**
     * The box's small-window tile (BallController.openPip), then the pip box's open button, with
     * the backend stand-in's configuration (mode 1, the floating window).
     */
    private void openSmallWindow() {
        // Opens the pip box. Its open button is what starts the small window.
        BallController.getInstance().openPip(activity);
        idle();
        PipBoxDialog dialog = (PipBoxDialog) activity.getFragmentManager().findFragmentByTag("pip_box");
        find(dialog.rootView, "open").performClick();
        idle();
        assertNull("the pip box is gone", activity.getFragmentManager().findFragmentByTag("pip_box"));
    }

    @Test
    public void gameMovesIntoTheWindowDragsSnapsLeftAndGoesBackOnClose() {
        // Overlay permission is granted, so the floating window can be added.
        ShadowSettings.setCanDrawOverlays(true);
        MarsSurfaceView game = findGame();
        ViewGroup parent = (ViewGroup) game.getParent();
        // The index is kept to check that the game returns to the same place in its parent.
        int index = parent.indexOfChild(game);

        openSmallWindow();

        GmFloatWindow window = floatWindow();
        assertNotNull("the small window is in the window manager", window);
        View container = find(window, "game_view_container_fl");
        // The game view itself is moved into the window's container.
        assertSame(container, game.getParent());
        assertEquals(View.VISIBLE, container.getVisibility());
        // The activity goes to the back, so only the floating window stays in view.
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // Drag 40 px left of the screen edge: the window follows, and on release it snaps to the
        // edge, with only the indicator strip (adhesionWidth) beyond it.
        int startX = params(window).x;
        int startY = params(window).y;
        // Touches use raw coordinates. Moving from x 50 to 10-startX shifts x by -40-startX,
        // leaving the window at x -40. Moving from y 50 to 80 moves it 30 px down.
        touch(window, MotionEvent.ACTION_DOWN, 50, 50);
        touch(window, MotionEvent.ACTION_MOVE, 50 - 40 - startX, 80);
        assertEquals(-40, params(window).x);
        assertEquals(startY + 30, params(window).y);
        touch(window, MotionEvent.ACTION_UP, 50 - 40 - startX, 80);
        // The snap is animated, and 500 ms lets it finish.
        idleFor(500);
        // The strip is 25 dp. At density 1 that is 25 px, at density 2 it is 50 px.
        int strip = Math.round(25 * activity.getResources().getDisplayMetrics().density);
        assertEquals(-strip, params(window).x);

        // A tap shows the operate buttons for two seconds; close puts the game back.
        container.performClick();
        View operate = find(window, "game_float_window_operate_fl");
        assertEquals(View.VISIBLE, operate.getVisibility());
        // 2100 ms is just past the two-second hide delay.
        idleFor(2100);
        assertEquals(View.GONE, operate.getVisibility());
        find(window, "game_float_window_close").performClick();
        idle();
        assertSame(parent, game.getParent());
        assertEquals(index, parent.indexOfChild(game));
        assertNull("the small window is gone", floatWindow());
    }

    /** A pinch out widens the small window; a later, slighter pinch in narrows it again. */
    @Test
    public void pinchOutThenInResizesTheWindowBothWays() {
        ShadowSettings.setCanDrawOverlays(true);
        openSmallWindow();
        GmFloatWindow window = floatWindow();
        int start = params(window).width;
        // Spans of 200, 240 and 290 px widen the window. Then 290, 250 and 240 px narrow it, less
        // than the first pinch widened it.
        pinch(window, 200, 240, 290);
        int widened = params(window).width;
        assertTrue(start + " -> " + widened, widened > start);
        pinch(window, 290, 250, 240);
        assertTrue(widened + " -> " + params(window).width, params(window).width < widened);
    }

    @Test
    public void refusedOverlayPermissionShowsTheToastAndMovesNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        MarsSurfaceView game = findGame();
        ViewGroup parent = (ViewGroup) game.getParent();

        openSmallWindow();
        // Without the permission, the player is sent to the overlay settings screen first.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The player comes back from the settings screen without allowing it.
        host.game.pause().resume();
        idle();

        // The toast uses its own layout, so the text is read from its toast_text view.
        TextView text = (TextView) find(ShadowToast.getLatestToast().getView(), "toast_text");
        assertEquals("开启画中画需要相应悬浮窗权限，请打开后重试~", text.getText().toString());
        assertSame(parent, game.getParent());
        assertNull(floatWindow());
    }

    @Test
    public void modeZeroEntersPictureInPicture() {
        // The received configuration, asking for mode 0; the SDK keeps it for the other cases.
        String received = SdkHolder.sdk.pipConfigJson;
        // The JSON is edited as text, which relies on the exact "pipMode":1 form in it.
        SdkHolder.sdk.pipConfigJson = received.replace("\"pipMode\":1", "\"pipMode\":0");
        try {
            openSmallWindow();
        } finally {
            // Restored even when opening fails, so later cases see mode 1 again.
            SdkHolder.sdk.pipConfigJson = received;
        }
        assertTrue(activity.isInPictureInPictureMode());
    }

    /** In landscape the navigation bar stands at the side, so the window's screen width leaves it out. */
    @Test
    @Config(qualifiers = "land")
    public void landscapeScreenWidthLeavesOutTheSideNavigationBar() {
        // Real width is 800 plus the bar, usable width is 800. getScreenWidth must return the
        // usable 800.
        int bar = ScreenUtils.INSTANCE.getNavigationBarHeight(activity);
        assertTrue(bar > 0);
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(800);
        display.setHeight(480);
        display.setRealWidth(800 + bar);
        display.setRealHeight(480);
        assertEquals(800, ScreenUtils.INSTANCE.getScreenWidth(activity));
    }

    private MarsSurfaceView findGame() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (MarsSurfaceView) content.getChildAt(0);
    }

    private GmFloatWindow floatWindow() {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(activity.getWindowManager())).getViews()) {
            if (view instanceof GmFloatWindow) return (GmFloatWindow) view;
        }
        return null;
    }

    private View find(View root, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return root.findViewById(id);
    }

    private static void touch(View window, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One two-finger gesture on the window, the fingers level, their distance going through spans. */
    private static void pinch(View window, float... spans) {
        long t = SystemClock.uptimeMillis();
        // Puts pointer index 1 in the action, so POINTER_DOWN and POINTER_UP refer to the second
        // finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger goes down alone, at the left end of the first span around x 160.
        touch(window, MotionEvent.ACTION_DOWN, 160 - spans[0] / 2, 100);
        for (int i = 0; i < spans.length; i++) {
            window.dispatchTouchEvent(twoFingers(t, i == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE, spans[i]));
            idle();
        }
        window.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | second, spans[spans.length - 1]));
        touch(window, MotionEvent.ACTION_UP, 160 - spans[spans.length - 1] / 2, 100);
        idle();
    }

    private static MotionEvent twoFingers(long downTime, int action, float span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Fingers sit at 160 ∓ span/2. Example: a span of 200 puts them at x 60 and 260.
            coords[i].x = 160 + (i == 0 ? -span : span) / 2;
            coords[i].y = 100;
        }
        // Meta and button state are 0, precision is 1, and the device and edge flags are 0. The
        // touchscreen source makes this a finger gesture.
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The window's place in the window manager. */
    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }
}
