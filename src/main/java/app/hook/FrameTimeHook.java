/*
 * Hook callback that replaces the long result of a frame-time method with a scaled clock. It calls
 * the original method, adds the elapsed original time multiplied by the configured speed to a
 * running total, and returns that total. The running values live in FrameTimer.state, which
 * FrameTimer.stop sets back to zero, so the next call starts the clock again.
 */
package app.hook;

import app.text.ConfigHolder;

import com.cydator.sdk.java_hook.IJavaHooker;

import java.util.Objects;

public class FrameTimeHook implements IJavaHooker.Callback {

	@Override
	public void beforeCall(Object obj, Object[] args, IJavaHooker.OriginCaller originCaller) {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// The last element is the outermost frame of the current thread. A call is altered only
		// when that frame is a non-native method of a class under the view package; every other
		// call is left alone.
		StackTraceElement triggerElement = stackTrace[stackTrace.length - 1];
		if (triggerElement.isNativeMethod()) {
			return;
		}
		String className = triggerElement.getClassName();
		if (!className.startsWith("com.wistone.framework.view")) {
			return;
		}
		long originalTime = (Long) originCaller.callOrigin();
		FrameTimer.TimerState state = FrameTimer.state;
		ConfigHolder configHolder = ConfigHolder.getInstance();
		float speed = configHolder.speedConfig.getSpeed();

		// final calculated time
		long newTime;
		// A zero total means this is the first call since a reset, and the original time is
		// returned unchanged. Example at speed 2: the previous original time is 1000 and the total
		// is 1000; a new original time of 1016 gives a diff of 16, an adjusted value of 32 and a
		// returned total of 1032. A negative diff adds nothing, so the returned value never goes
		// down.
		if (state.totalTime == 0L) {
			state.totalTime = originalTime;
			state.lastTime = originalTime;
			newTime = state.totalTime;
		} else {
			float timeDiff = originalTime - state.lastTime;
			float adjustedTime = timeDiff * speed;
			if (adjustedTime < 0.0f) {
				adjustedTime = 0.0f;
			}
			state.lastTime = originalTime;
			state.totalTime = state.totalTime + (long) adjustedTime;
			newTime = state.totalTime;
		}

		StackTraceElement[] stack = Thread.currentThread().getStackTrace();

		for (StackTraceElement item : stack) {
			Objects.toString(item);
		}

		originCaller.setResult(newTime);

	}


}
