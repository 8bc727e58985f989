package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;

import app.text.ConfigHolder;
import com.cydator.sdk.api.GameSpeederSdk;
import com.wistone.framework.view.MarsSurfaceView;
import host.GameHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
    /** The speed-up tile (openAccelerate → FrameTimer.toggle) twice, then a refused token check. */
    @Test
    public void tileScalesEngineFrameTimeSecondTapAndRefusedTokenRestoreIt() throws Exception {
        GameHost host = GameHost.start();
        ViewGroup content = host.activity().findViewById(android.R.id.content);
        MarsSurfaceView game = (MarsSurfaceView) content.getChildAt(0);
        float speed = ConfigHolder.getInstance().speedConfig.getSpeed();
        assertEquals(2f, speed, 0f);
        // The backend confirmed the token (what the token check sets).
        GameSpeederSdk.tokenState = 0;

        assertTrue(FrameTimer.toggle());
        assertEquals((long) (100 * speed), frameTimeAdvance(game, 100));
        assertFalse(FrameTimer.toggle());
        assertEquals(100, frameTimeAdvance(game, 100));

        assertTrue(FrameTimer.toggle());
        GameSpeederSdk.disableSpeed();
        assertFalse(FrameTimer.enabled);
        assertEquals(100, frameTimeAdvance(game, 100));
        assertFalse(FrameTimer.toggle());
    }

    /** How far the engine's frame time moves on its render thread while the clock moves by ms. */
    private static long frameTimeAdvance(MarsSurfaceView game, long ms) throws Exception {
        long clock = SystemClock.uptimeMillis();
        long before = game.nextFrameTime();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        assertEquals(ms, SystemClock.uptimeMillis() - clock);
        return game.nextFrameTime() - before;
    }
}
