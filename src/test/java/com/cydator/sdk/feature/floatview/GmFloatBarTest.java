package com.cydator.sdk.feature.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.box.BallController;
import app.pip.SpotViewManager;
import com.cydator.sdk.feature.view.GmTouchSpotView;
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView;
import com.cydator.sdk.gamehelper.R;
import gamehelper.floatbar.FloatBarHelper;
import gamehelper.ui.UiHelper;
import host.GameHost;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The tap-rule bar over the host's game: spots added through its dialogs, played as touches. */
@RunWith(RobolectricTestRunner.class)
public class GmFloatBarTest {
    private Activity game;
    private ViewGroup decor;
    private GmFloatBar bar;
    /** What the game view received: copies of the events, and when each arrived (real ms). */
    private final List<MotionEvent> events = new ArrayList<>();
    private final List<Long> arrivals = new ArrayList<>();
    /** The swipe trail being watched, and its paint's alpha as each move reached the game. */
    private GmTouchSwipeSpotView trail;
    private final List<Integer> trailAlphas = new ArrayList<>();

    @Before
    public void showBar() {
        GameHost host = GameHost.start();
        game = host.activity();
        decor = (ViewGroup) game.getWindow().getDecorView();
        View gameView = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        gameView.setOnTouchListener((v, e) -> {
            // obtain(e) copies the event, so what is kept does not change once dispatch reuses the
            // original.
            events.add(MotionEvent.obtain(e));
            arrivals.add(System.currentTimeMillis());
            // The alpha is read at the moment each move arrives, which records the trail's look
            // over the whole gesture.
            if (trail != null && e.getActionMasked() == MotionEvent.ACTION_MOVE) trailAlphas.add(trail.getPaint().getAlpha());
            // Returning true takes the DOWN, so the rest of each gesture is sent to this view too.
            return true;
        });
        // As the player starts it: the ball's script list, "create", then the tap-rule choice.
        FloatBarHelper.showSaveRuleDialog(game, BallController.getInstance());
        // Each dialog is shown through a fragment transaction. The looper must run before its view
        // can be found.
        ShadowLooper.idleMainLooper();
        UiHelper.findWidget(dialogView("SaveRuleDialog"), "create").performClick();
        ShadowLooper.idleMainLooper();
        UiHelper.findWidget(dialogView("gm_simulate_click_type_dialog"), "gamehelper_simulat_click_type_normal").performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the tap rule closes the script list.
        assertNull(game.getFragmentManager().findFragmentByTag("SaveRuleDialog"));
        // The bar is a window of its own, so it is found among the window manager's views rather
        // than the activity's tree.
        for (View view : ((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews()) {
            if (view instanceof GmFloatBar) bar = (GmFloatBar) view;
        }
        assertNotNull(bar);
    }

    /** Close takes the bar, its mask and every spot off the screen. */
    @After
    public void closeBar() {
        // This runs after every test, so every test also checks that close clears the screen.
        click(R.id.float_bar_close);
        assertFalse(((ShadowWindowManagerImpl) shadowOf(game.getWindowManager())).getViews().contains(bar));
        // Spots are children of the decor view, and none may remain.
        for (int i = 0; i < decor.getChildCount(); i++) {
            assertFalse(decor.getChildAt(i) instanceof GmTouchSpotView);
        }
    }

    @Test
    public void playsTapAndSwipeOnTheGameUntilStopped() throws Exception {
        addRule(R.id.single);
        GmTouchSpotView tap = spot("linker1");
        // The tap spot is dragged up from the centre, so the swipe added next starts elsewhere.
        drag(tap, -60, -120);
        addRule(R.id.slide_click);
        // This advances the looper's clock by a second, so the new swipe's spots are placed before
        // they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GmTouchSpotView swipeStart = spot("linker2");
        GmTouchSpotView swipeEnd = spot("linkerFollow2");
        // The end spot starts more than 50 px right of the start, so this swipe has a horizontal
        // extent.
        assertTrue(swipeEnd.currentX > swipeStart.currentX + 50);
        assertNotNull(SpotViewManager.instance.getSwipeSpot(tag("linker2")));

        click(R.id.float_bar_start_stop);
        // Two UPs are awaited: one for the tap and one for the swipe. Stop is pressed as soon as
        // both are seen.
        waitForEvents(MotionEvent.ACTION_UP, 2);
        click(R.id.float_bar_start_stop);

        // The expected order is tap DOWN, tap UP, swipe DOWN, moves, swipe UP. Raw positions must
        // match the spot centres within half a pixel.
        MotionEvent down = events.get(0);
        assertEquals(MotionEvent.ACTION_DOWN, down.getActionMasked());
        assertEquals(tap.currentX, down.getRawX(), 0.5f);
        assertEquals(tap.currentY, down.getRawY(), 0.5f);
        assertEquals(MotionEvent.ACTION_UP, events.get(1).getActionMasked());
        MotionEvent swipeDown = events.get(2);
        assertEquals(MotionEvent.ACTION_DOWN, swipeDown.getActionMasked());
        assertEquals(swipeStart.currentX, swipeDown.getRawX(), 0.5f);
        assertEquals(swipeStart.currentY, swipeDown.getRawY(), 0.5f);
        int moves = 0;
        int i = 3;
        long lastTime = swipeDown.getEventTime();
        for (; events.get(i).getActionMasked() == MotionEvent.ACTION_MOVE; i++) {
            moves++;
            // One gesture: every event keeps the DOWN's time, and time never runs backwards.
            assertEquals(swipeDown.getDownTime(), events.get(i).getDownTime());
            assertTrue(events.get(i).getEventTime() >= lastTime);
            lastTime = events.get(i).getEventTime();
        }
        // More than ten moves shows the swipe is played as a path, not as a jump from start to
        // end.
        assertTrue(moves > 10);
        MotionEvent swipeUp = events.get(i);
        assertEquals(MotionEvent.ACTION_UP, swipeUp.getActionMasked());
        assertEquals(swipeEnd.currentX, swipeUp.getRawX(), 0.5f);
        assertEquals(swipeEnd.currentY, swipeUp.getRawY(), 0.5f);
        assertEquals(swipeDown.getDownTime(), swipeUp.getDownTime());
        assertTrue(swipeUp.getEventTime() >= lastTime);

        // Stopped: nothing more reaches the game once the gesture in flight has ended.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        int count = events.size();
        // Any event counted between the two samples would mean playback went on after stop.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(count, events.size());
    }

    /** A swipe straight down: its trail shows along the way, though x does not change. */
    @Test
    public void playsASwipeStraightDownWithItsTrailShowing() throws Exception {
        addRule(R.id.slide_click);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GmTouchSpotView swipeStart = spot("linker1");
        GmTouchSpotView swipeEnd = spot("linkerFollow1");
        // This moves the end spot to the start's x and 150 px lower, so only y changes along the
        // swipe.
        drag(swipeEnd, swipeStart.currentX - swipeEnd.currentX, 150);
        assertEquals(swipeStart.currentX, swipeEnd.currentX, 0f);
        trail = SpotViewManager.instance.getSwipeSpot(tag("linker1"));

        click(R.id.float_bar_start_stop);
        // Only a swipe exists here, so its single UP ends the run.
        waitForEvents(MotionEvent.ACTION_UP, 1);
        click(R.id.float_bar_start_stop);
        // The first move comes before any step of the trail; half way along it is bright and opaque.
        assertTrue(trailAlphas.toString(), trailAlphas.size() > 10
                && trailAlphas.subList(1, trailAlphas.size()).stream().anyMatch(alpha -> alpha > 200));
    }

    @Test
    public void deletesTheLastSpotAndHoldsALongPressForItsTime() throws Exception {
        addRule(R.id.slide_click);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GmTouchSpotView swipeStart = spot("linker1");
        // This button is expected to remove the last rule: both of its spots and its trail.
        click(R.id.float_bar_position);
        assertNull(SpotViewManager.instance.getSpot(tag("linker1")));
        assertNull(SpotViewManager.instance.getSpot(tag("linkerFollow1")));
        assertNull(SpotViewManager.instance.getSwipeSpot(tag("linker1")));
        // indexOfChild returns -1 once the spot is off the decor view.
        assertEquals(-1, decor.indexOfChild(swipeStart));

        click(R.id.float_bar_add);
        // Choosing a long press opens a time dialog before any spot is added.
        choose(R.id.long_click);
        DialogFragment timeDialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("ClickTimeDialog");
        ((SeekBar) timeDialog.getView().findViewById(R.id.seek_bar)).setProgress(2);
        timeDialog.getView().findViewById(R.id.seek_ok).performClick();
        ShadowLooper.idleMainLooper();
        GmTouchSpotView press = spot("linker1");

        click(R.id.float_bar_start_stop);
        waitForEvents(MotionEvent.ACTION_UP, 1);
        click(R.id.float_bar_start_stop);
        assertEquals(MotionEvent.ACTION_DOWN, events.get(0).getActionMasked());
        assertEquals(press.currentX, events.get(0).getRawX(), 0.5f);
        // Arrival times are wall-clock ms. The window from 1900 to 2600 ms leaves room for thread
        // scheduling.
        long held = arrivals.get(1) - arrivals.get(0);
        assertTrue("held " + held, held >= 1900 && held < 2600);
    }

    private View dialogView(String tag) {
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void addRule(int choice) {
        click(R.id.float_bar_add);
        choose(choice);
    }

    private void choose(int choice) {
        DialogFragment typeDialog = (DialogFragment) game.getFragmentManager().findFragmentByTag("ClickTypeDialog");
        typeDialog.getView().findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        bar.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String tag(String name) {
        // Spot keys are the activity's class name, a hyphen and the spot name, as in "<activity
        // class>-linker1".
        return game.getClass().getName() + "-" + name;
    }

    private GmTouchSpotView spot(String name) {
        GmTouchSpotView spot = SpotViewManager.instance.getSpot(tag(name));
        assertNotNull(name, spot);
        // Spots are added to the decor view, not shown as windows.
        assertEquals(decor, spot.getParent());
        return spot;
    }

    /** A finger drag on the decor view from the spot's centre. */
    private void drag(GmTouchSpotView spot, float dx, float dy) {
        float x = spot.currentX;
        float y = spot.currentY;
        // DOWN, a single MOVE and UP all share one down time and event time.
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // The spot takes the whole drag, and none of it reaches the game view.
        assertTrue(events.isEmpty());
    }

    /** Runs the main looper while the bar's executor plays, until the game got n events of a kind. */
    private void waitForEvents(int action, int n) throws InterruptedException {
        // Playback runs off the main thread, so this waits in real time, up to 10 s, while idling
        // the looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            int seen = 0;
            for (MotionEvent e : events) if (e.getActionMasked() == action) seen++;
            if (seen >= n) return;
            Thread.sleep(5);
        }
        // This is reached only on timeout, and the message reports how many events arrived.
        assertFalse("game got " + events.size() + " events", true);
    }
}
