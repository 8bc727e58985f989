package gamehelper.recording;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.auth.ActionTask;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;
import com.cydator.sdk.feature.model.GmPathRecordList;
import com.cydator.sdk.feature.model.GmPathRecordPoint;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Plays a path-record script: its recorded touches are injected into the game activity in order
 * and with their recorded timing (ActionTask kind 11, as TouchSimulator does for tap rules), round
 * after round as the loop settings say, starting as the run setting says.
 */
public final class RecordPlayer {
    public static final RecordPlayer instance = new RecordPlayer();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Token of every scheduled step of the current playback, so stop() drops them all at once.
     */
    private Object token;
    /**
     * Down time of the gesture in progress. It is set at each ACTION_DOWN and reused for the later
     * moves and the up, so they all report their own down's time.
     */
    private long downTime;

    private RecordPlayer() {
    }

    public final boolean isPlaying() {
        return token != null;
    }

    /**
     * Starts playback of the record's points; the bar hears each round's start and the end.
     */
    public final void play(GmPathRecordList record, GmSimulateClickRecordFloatBar floatBar) {
        // Any earlier playback is dropped first, so two scripts never interleave their steps.
        stop();
        // A fresh token for each play, so steps left over from a stopped run can't be matched by
        // the new one.
        Object playToken = new Object();
        token = playToken;
        schedule(playToken, () -> playRound(playToken, record, floatBar, 1), startDelay(record, System.currentTimeMillis()));
    }

    /**
     * Loads a saved swipe rule (type 4) of a tap-rule script back onto the game: its spots and
     * trail are rebuilt where they were saved, as SpaceLinker rebuilds the other rules.
     */
    public final void addLinkerRule(GmSpaceLinkerConfig config, Activity activity, RecordBean bean) {
        // Mask 8 | 0x20: the press time and the end action are defaulted; the bean is restored.
        SpaceLinker.addLinkerRule(SpaceLinker.instance, config, activity, bean.getType(), 0L, bean, null, 8 | 0x20);
    }

    public final void stop() {
        if (token != null) {
            handler.removeCallbacksAndMessages(token);
            token = null;
        }
    }

    private void playRound(Object playToken, GmPathRecordList record, GmSimulateClickRecordFloatBar floatBar, int round) {
        ArrayList<GmPathRecordPoint> points = record.getPointList();
        // Point times are ms from the round's start, so the last point's time is the round's
        // length. An empty point list throws here.
        long roundTime = points.get(points.size() - 1).time;
        floatBar.onRoundStart(roundTime);
        for (int i = 0; i < points.size(); i++) {
            GmPathRecordPoint point = points.get(i);
            // The mark pulses until the next point is due: at least 100 ms, at most 600 ms.
            long pulse = i + 1 < points.size() ? points.get(i + 1).time - point.time : 150L;
            // Worked numbers: a 40 ms gap to the next point gives 100, a 1000 ms gap gives 600,
            // and the last point gets 150.
            long pulseTime = Math.max(100L, Math.min(600L, pulse));
            schedule(playToken, () -> inject(point, floatBar, pulseTime), point.time);
        }
        // loopType 0 repeats until stopped; loopType 1 plays loopCount rounds.
        boolean more = record.getLoopType() == 0 || round < record.getLoopCount();
        // This closing step runs after the last point. When another round follows, the gap time is
        // added before it starts.
        schedule(playToken, () -> {
            if (more) {
                playRound(playToken, record, floatBar, round + 1);
            } else {
                // Clearing the token makes isPlaying() false once the last round has played.
                token = null;
                floatBar.onPlayEnd();
            }
        }, roundTime + (more ? record.getGapTime() : 0L));
    }

    private void inject(GmPathRecordPoint point, GmSimulateClickRecordFloatBar floatBar, long pulseTime) {
        // uptimeMillis is the clock MotionEvent times use.
        long now = SystemClock.uptimeMillis();
        if (point.action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, point.action, point.x, point.y, 0);
        new ActionTask(event, () -> {
            floatBar.spotView.moveTo(point.x, point.y, pulseTime);
            return kotlin.Unit.INSTANCE;
        }).run();
        // The event goes back to the pool once run() returns, so it is only valid during that
        // call.
        event.recycle();
    }

    private void schedule(Object playToken, Runnable step, long delay) {
        // The token on every post lets removeCallbacksAndMessages(token) in stop() find each step.
        // Delays count uptime from now.
        handler.postAtTime(step, playToken, SystemClock.uptimeMillis() + delay);
    }

    /**
     * ms until the first round: runType 0 now, 1 at the next hour:minute:second on the clock,
     * 2 after the count-down hours, minutes and seconds.
     */
    public static long startDelay(GmPathRecordList record, long nowMillis) {
        if (record.getRunType() == 1) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(nowMillis);
            at.set(Calendar.HOUR_OF_DAY, number(record.getHour()));
            at.set(Calendar.MINUTE, number(record.getMinute()));
            at.set(Calendar.SECOND, number(record.getSecond()));
            at.set(Calendar.MILLISECOND, 0);
            // A time already past today means that time tomorrow.
            if (at.getTimeInMillis() <= nowMillis) {
                at.add(Calendar.DAY_OF_MONTH, 1);
            }
            return at.getTimeInMillis() - nowMillis;
        } else if (record.getRunType() == 2) {
            // Example: 1 h 2 min 3 s gives (1*60+2)*60+3 = 3723 s, which is 3723000 ms.
            return ((number(record.getCountDownHour()) * 60L + number(record.getCountDownMinute())) * 60L
                    + number(record.getCountDownSecond())) * 1000L;
        }
        return 0L;
    }

    private static int number(String text) {
        // Null or blank text means 0. Any other text that isn't a whole number throws
        // NumberFormatException.
        return text == null || text.trim().isEmpty() ? 0 : Integer.parseInt(text.trim());
    }
}
