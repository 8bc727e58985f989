/*
 * Timer task that calls UidManager.checkUid on each run until 30 000 ms have passed since
 * startTime. After that it calls UidManager.cancelPending to end the wait and release the
 * callback.
 */
package app.security;

import android.content.Context;

import java.util.TimerTask;

public class TimeoutTask extends TimerTask {
    public final long startTime;
    public final Context context;

    public TimeoutTask(long startTime, Context context) {
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void run() {
        if (System.currentTimeMillis() - startTime > 30000) {
            // 如果超过 30 秒，取消操作
            UidManager.cancelPending();
        } else {
            // 否则再次检查 uid
            UidManager.checkUid(context);
        }
    }
}
