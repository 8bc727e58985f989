package app.hook;

import static app.box.BallControllerTest.balls;
import static app.box.BallControllerTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import app.icon.StateHolder;
import app.text.ConfigHolder;
import backend.BackendStandIn;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.api.SdkApi;
import com.wistone.framework.view.MarsSurfaceView;
import host.GameHost;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The box's speed-up tile (加速器), behind the SDK's own token checks at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
    @Test
    public void tileScalesEngineFrameTimeWhileTheBackendsChecksAllowIt() throws Exception {
        GameHost host = GameHost.start();
        MarsSurfaceView game = game(host);
        float speed = ConfigHolder.getInstance().speedConfig.getSpeed();
        // The test backend's factor is 2, so 100 ms of clock should move the frame time by 200 ms.
        assertEquals(2f, speed, 0f);
        // The SDK checks its token as soon as its configuration is in.
        assertTrue(GameHost.idleUntil(() -> GameSpeederSdk.tokenState == 0, 15000));

        tapTile(host.activity(), "gamehelper_box_left_fl");
        // The ball is shown selected while speed-up is on.
        assertTrue(balls(host.activity()).get(0).isSelected());
        assertEquals((long) (100 * speed), frameTimeAdvance(game, 100));
        tapTile(host.activity(), "gamehelper_box_left_fl");
        assertFalse(balls(host.activity()).get(0).isSelected());
        assertEquals(100, frameTimeAdvance(game, 100));

        // A check that can't reach the backend turns speed-up off; the next good one allows it
        // again, at the backend's factor.
        System.setProperty(BackendStandIn.SETTING, "http://127.0.0.1:1");
        nextCheck(1);
        System.setProperty(BackendStandIn.SETTING, host.backend.baseUrl);
        nextCheck(0);
        // After the good check, the tile turns speed-up on again.
        tapTile(host.activity(), "gamehelper_box_left_fl");
        assertEquals((long) (100 * speed), frameTimeAdvance(game, 100));

        // A token the backend refuses turns speed-up off, the ball shows it off and the tile
        // can't turn it on.
        StateHolder.token = "a-token-the-backend-never-issued";
        nextCheck(1);
        assertFalse(FrameTimer.enabled);
        assertFalse(balls(host.activity()).get(0).isSelected());
        assertEquals(100, frameTimeAdvance(game, 100));
        tapTile(host.activity(), "gamehelper_box_left_fl");
        assertFalse(FrameTimer.enabled);
        // Three checks reach the backend: the first one, the one after the address is restored,
        // and the one with the refused token. The unreachable check never arrives.
        assertEquals(3, host.backend.requestCount("/business/token/check_v2"));
    }

    private static MarsSurfaceView game(GameHost host) {
        ViewGroup content = host.activity().findViewById(android.R.id.content);
        return (MarsSurfaceView) content.getChildAt(0);
    }

    /** The SDK's next token check, CHECK_INTERVAL_MS later; it is to end with tokenState. */
    private static void nextCheck(int tokenState) {
        // Advancing the main looper by the interval fires the scheduled check. idleUntil then
        // waits for its reply to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SdkApi.CHECK_INTERVAL_MS));
        assertTrue(GameHost.idleUntil(() -> GameSpeederSdk.tokenState == tokenState, 15000));
    }

    /** How far the engine's frame time moves on its render thread while the clock moves by ms. */
    private static long frameTimeAdvance(MarsSurfaceView game, long ms) throws Exception {
        long clock = SystemClock.uptimeMillis();
        long before = game.nextFrameTime();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // The idle must move uptime by exactly ms, or comparing the frame time to the clock means
        // nothing.
        assertEquals(ms, SystemClock.uptimeMillis() - clock);
        return game.nextFrameTime() - before;
    }
}
