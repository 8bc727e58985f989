package gamehelper.recording;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.LongRef;

/**
 * Runs once the recorder has started: the record bar swaps its menu for the play layout and the
 * timer starts counting from now.
 */
public final class RecordStartedAction extends Lambda<Unit> implements Function0<Unit> {
    public final LinearLayout menuLayout;
    public final LinearLayout playLayout;
    public final LongRef startTime;
    public final Handler handler;
    public final TimerRunnable runnable;

    public RecordStartedAction(LinearLayout menuLayout, LinearLayout playLayout,
                               LongRef startTime, Handler handler, TimerRunnable runnable) {
        // Arity 0, matching Function0.
        super(0);
        this.menuLayout = menuLayout;
        this.playLayout = playLayout;
        this.startTime = startTime;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public Unit invoke() {
        menuLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.VISIBLE);
        // elapsedRealtime is the same clock TimerRunnable reads, so the first tick shows 00:00.
        startTime.element = SystemClock.elapsedRealtime();
        // The old post is removed first, so a second start keeps a single timer chain instead of
        // two.
        handler.removeCallbacks(runnable);
        handler.post(runnable);
        return Unit.INSTANCE;
    }
}
