package app.hook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;

import app.auth.ActionTask;
import app.box.BallController;
import app.text.ConfigHolder;
import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.api.SdkApi;
import com.wistone.framework.view.MarsSurfaceView;
import host.GameHost;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SpeedUpTest {
    @Test
    public void tileScalesEngineFrameTimeAndSecondTapRestoresIt() throws Exception {
        GameHost host = GameHost.start();
        MarsSurfaceView game = game(host);
        float speed = ConfigHolder.getInstance().speedConfig.getSpeed();
        assertEquals(2f, speed, 0f);
        assertTrue(checkToken(host, 0));

        BallController.getInstance().openAccelerate();
        assertEquals((long) (100 * speed), frameTimeAdvance(game, 100));
        BallController.getInstance().openAccelerate();
        assertEquals(100, frameTimeAdvance(game, 100));
    }

    @Test
    public void refusedTokenLeavesSpeedUpOff() throws Exception {
        GameHost host = GameHost.start();
        MarsSurfaceView game = game(host);
        // The backend no longer knows the device's token.
        host.backend.tokens.clear();
        assertTrue(checkToken(host, 1));

        BallController.getInstance().openAccelerate();
        assertFalse(FrameTimer.enabled);
        assertEquals(100, frameTimeAdvance(game, 100));
    }

    private static MarsSurfaceView game(GameHost host) {
        ViewGroup content = host.activity().findViewById(android.R.id.content);
        return (MarsSurfaceView) content.getChildAt(0);
    }

    /** One token check at the backend stand-in; true when it ended with tokenState. */
    private static boolean checkToken(GameHost host, int tokenState) {
        new ActionTask(SdkApi.instance, host.application).run();
        return GameHost.idleUntil(() -> GameSpeederSdk.tokenState == tokenState, 15000);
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
