// Host stand-in: the game engine's surface view. It fills itself with one colour, and while it is
// attached its render thread (a thread of this package, as the engine's is) reads each frame's
// time through getFrameTime, the engine method the SDK's speed-up hooks. The host's hook framework
// is a stand-in too, so getFrameTime calls through IJavaHooker.call as a hooked method would.
package com.wistone.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.cydator.sdk.java_hook.IJavaHooker;

import java.lang.reflect.Method;

public class MarsSurfaceView extends SurfaceView {
    private static final Method FRAME_TIME;

    static {
        try {
            FRAME_TIME = MarsSurfaceView.class.getDeclaredMethod("getFrameTime");
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    private RenderThread renderThread;
    private long frames;
    private long frameTime;

    public MarsSurfaceView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(40, 90, 60));
    }

    /** The engine's clock for a frame, in ms. */
    public long getFrameTime() {
        return (Long) IJavaHooker.call(FRAME_TIME, this, new Object[0], SystemClock::uptimeMillis);
    }

    /** Waits for the first frame the render thread starts after this call; returns the time it read. */
    public synchronized long nextFrameTime() throws InterruptedException {
        long seen = frames;
        while (frames < seen + 2) {
            wait();
        }
        return frameTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        renderThread = new RenderThread();
        renderThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        renderThread.interrupt();
        super.onDetachedFromWindow();
    }

    private class RenderThread extends Thread {
        RenderThread() {
            super("MarsRender");
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                while (!isInterrupted()) {
                    long time = getFrameTime();
                    synchronized (MarsSurfaceView.this) {
                        frameTime = time;
                        frames++;
                        MarsSurfaceView.this.notifyAll();
                    }
                    Thread.sleep(16);
                }
            } catch (InterruptedException e) {
                // the view left the window
            }
        }
    }
}
