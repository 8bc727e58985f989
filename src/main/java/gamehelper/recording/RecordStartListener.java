/*
 * Starts screen recording from the float menu. A click takes the current activity and derives bit
 * rate, frame rate and CamcorderProfile quality from ScreenRecorderHolder.selectedResolution and
 * the device's 2K support. It then requests permission by adding a PermissionFragment, with a
 * static ScreenRecordPermissionCallback carrying those settings. That callback also carries a
 * RecordStartedAction built from the captured layouts, start time, handler and timer runnable.
 * With no current activity the click does nothing.
 */
package gamehelper.recording;

import app.core.AppHolder;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import gamehelper.permission.PermissionFragment;
import app.pip.ScreenRecordPermissionCallback;
import app.pip.ScreenRecorderHolder;

import android.app.Activity;
import android.media.CamcorderProfile;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;


import java.util.Objects;

public final class RecordStartListener implements View.OnClickListener {
    public final LinearLayout menuLayout;
    public final LinearLayout playLayout;
    public final LongRef startTime;
    public final Handler handler;
    /**
     * This timer runnable is passed through to RecordStartedAction; it is the same object the
     * handler's callbacks are cleared for on stop.
     */
    public final TimerRunnable runnable;

    public RecordStartListener(LinearLayout menuLayout, LinearLayout playLayout,
                               LongRef startTime, Handler handler, TimerRunnable runnable) {
        this.menuLayout = menuLayout;
        this.playLayout = playLayout;
        this.startTime = startTime;
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout menuLayout = this.menuLayout;
        LinearLayout playLayout = this.playLayout;
        LongRef startTime = this.startTime;
        Handler handler = this.handler;
        TimerRunnable runnable = this.runnable;

        Intrinsics.checkNotNullParameter(menuLayout, "$floatVideoRecordMenuLl");
        Intrinsics.checkNotNullParameter(playLayout, "$floatVideoRecordPlayLl");
        Intrinsics.checkNotNullParameter(startTime, "$startTime");
        Intrinsics.checkNotNullParameter(handler, "$handler");
        Intrinsics.checkNotNullParameter(runnable, "$runnable");

        // A null activity ends the click here: no settings are chosen and no fragment is added.
        Activity activity = AppHolder.currentActivity();
        if (activity != null) {
            // The action receives all five captured values, and it reaches the recording flow only
            // through the permission callback built below.
            RecordStartedAction listener = new RecordStartedAction(
                    menuLayout, playLayout, startTime, handler, runnable);

            ScreenRecorderHolder holder = ScreenRecorderHolder.INSTANCE;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(listener, "listener");

            // These defaults are kept only when selectedResolution is not 0, 1 or 2.
            IntRef bitRate = new IntRef();
            // IntRef holders are used because the callback takes the holders themselves; the tiers
            // below overwrite element before the callback is created.
            bitRate.element = 5000000;

            IntRef frameRate = new IntRef();
            frameRate.element = 30;

            IntRef quality = new IntRef();
            quality.element = CamcorderProfile.QUALITY_480P;

            // The Build.VERSION_CODES.R check runs first, so hasProfile(QUALITY_2K) is only
            // queried on API 30 and later.
            int sdkInt = Build.VERSION.SDK_INT;

            boolean has2kProfile;
            // True only on API 30 or later when CamcorderProfile reports the 2K profile; otherwise
            // the lower values below apply.
            if (sdkInt < Build.VERSION_CODES.R || !CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_2K)) {
                has2kProfile = false;
            } else {
                has2kProfile = true;
            }

            // selectedResolution picks the tier. 0 gives 30 fps at 6 or 18 Mbps, 1 gives 50 fps at 18 or
            // 36 Mbps, and 2 gives 60 fps at 36 or 60 Mbps; the larger value applies when
            // has2kProfile.
            int state = ScreenRecorderHolder.selectedResolution;
            // Trace for state 1 on an API 29 device: has2kProfile is false, so the result is
            // 18000000 bps, 50 fps and 720P.
            if (state != 0) {
                if (state != 1) {
                    if (state == 2) {
                        bitRate.element = (has2kProfile ? 60000000 : 36000000);
                        frameRate.element = 60;
                        quality.element = (has2kProfile ? CamcorderProfile.QUALITY_2K : CamcorderProfile.QUALITY_1080P);
                    }
                } else {
                    bitRate.element = (has2kProfile ? 36000000 : 18000000);
                    frameRate.element = 50;
                    // Tier 1 stays at 720P even with 2K support; only its bit rate changes, unlike
                    // tier 2, which also switches quality.
                    quality.element = CamcorderProfile.QUALITY_720P;
                }
            } else {
                bitRate.element = (has2kProfile ? 18000000 : 6000000);
                frameRate.element = 30;
                // Tier 0 writes the same frame rate and quality as the defaults; only the bit rate
                // differs.
                quality.element = CamcorderProfile.QUALITY_480P;
            }

            Objects.requireNonNull(holder);
            Intrinsics.checkNotNullParameter(listener, "<set-?>");

            PermissionFragment.Companion companion = PermissionFragment.instance;
            ScreenRecordPermissionCallback callback =
                    new ScreenRecordPermissionCallback(activity, listener, bitRate, frameRate, quality);
            Objects.requireNonNull(companion);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(callback, "onPermissionResult");
            // The callback is stored statically before the transaction is committed, so a second
            // click replaces the callback set by the first.
            PermissionFragment.callback = callback;
            // commitAllowingStateLoss lets the add proceed even after the activity has saved its
            // state; the fragment is tagged with the activity's local class name.
            activity.getFragmentManager().beginTransaction()
                    .add(new PermissionFragment(), activity.getLocalClassName())
                    .commitAllowingStateLoss();
        }
    }
}
