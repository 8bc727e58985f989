package app.hook;

import android.util.Log;

import app.core.AppHolder;
import app.webview.JsController;

import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.java_hook.IJavaHooker;

import java.util.Collections;
import java.util.List;

public class FrameTimer {
    // ==================== 状态 ====================

    public static class TimerState {
        public long totalTime = 0;
        public long lastTime = 0;
    }
    /**
     * Shared with FrameTimeHook. stop() zeroes it so the next hooked call reseeds from the real
     * time.
     */
    public static final TimerState state = new TimerState();
    public static boolean enabled = false;
    /**
     * Holds the unhook handles from the last register() and is empty while nothing is hooked, so
     * stop() can run at any time.
     */
    private static List<IJavaHooker.Unhook> hooks = Collections.emptyList();

    /**
     * The speed-up tile (BallController.openAccelerate and toggleSpeedUp): off when on; on when
     * off, if the backend confirmed the token.
     */
    public static synchronized void toggle() {
        if (enabled) {
            stop();
        } else if (GameSpeederSdk.tokenState == 0) {
            start();
        }
    }

    /**
     * Speed-up on: for a web game its page script (JsController), else FrameTimeHook on the
     * frame-time method of the game's engine view. Nothing is hooked when the game has neither.
     */
    public static synchronized void start() {
        // The page script takes precedence: when it accepts, enabled is set and the return below
        // skips the engine hook.
        if (JsController.speedUp(AppHolder.currentActivity(), true)) {
            enabled = true;
        }
        if (enabled || !HookChecker.isHookAvailable()) {
            return;
        }
        try {
            // A failure here or in register leaves enabled false and hooks unchanged; the
            // exception is only logged.
            HookRegistry.prepare();
            hooks = HookRegistry.register(Class.forName(HookClassNames.viewClassName),
                    FrameTimeHook.class.getName(), Collections.singletonList(HookClassNames.frameTimeMethodName));
            enabled = true;
        } catch (Exception e) {
            Log.w("FrameTimer", "speed-up not started", e);
        }
    }

    /** Speed-up off: the page script off, or the hook removed and the time state reset. */
    public static synchronized void stop() {
        JsController.speedUp(AppHolder.currentActivity(), false);
        for (IJavaHooker.Unhook hook : hooks) {
            hook.unhook();
        }
        // Also drops the handles from the registry's list, so it keeps none of the removed hooks.
        HookRegistry.getHooks().removeAll(hooks);
        hooks = Collections.emptyList();
        // Zeroed so that FrameTimeHook treats its next call as a fresh start.
        state.totalTime = 0;
        state.lastTime = 0;
        enabled = false;
    }

}
