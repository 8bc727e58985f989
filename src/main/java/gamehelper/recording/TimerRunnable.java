package gamehelper.recording;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.LongRef;

import java.util.Locale;

/**
 * Shows the time since startTime as mm:ss and runs again a second later, until the handler's
 * messages are cleared.
 */
public final class TimerRunnable implements Runnable {
    public final TextView timeView;
    public final LongRef startTime;
    public final Handler handler;

    public TimerRunnable(TextView timeView, LongRef startTime, Handler handler) {
        this.timeView = timeView;
        this.startTime = startTime;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Whole seconds, rounded down. Example: 125400 ms gives 125 s, shown as 02:05.
        long seconds = (SystemClock.elapsedRealtime() - startTime.element) / 1000;
        // Minutes are not capped at 59, so one hour shows as 60:00.
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        // Reposts itself. Only removing this runnable from the handler ends the loop.
        handler.postDelayed(this, 1000);
    }
}
