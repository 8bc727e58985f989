// Host stand-in: Android's answer to the screen-capture consent dialog. On consent the system hands
// the app a projection token (IMediaProjection) in the result intent; Token stands for that token,
// and the answer reaches the app through Robolectric's ShadowActivity.receiveResult.
package host;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

public final class ScreenCaptureConsent {
    private ScreenCaptureConsent() {}

    /** Answers the consent request the activity started; false when none is pending. */
    public static boolean answer(Activity activity, boolean granted) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        if (request == null) {
            return false;
        }
        Intent data = null;
        if (granted) {
            data = new Intent();
            data.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Token());
        }
        shadow.receiveResult(request.intent, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        ShadowLooper.idleMainLooper();
        return true;
    }

    /** The system's projection token for a granted capture of the whole screen. */
    static final class Token extends IMediaProjection.Stub {
        boolean started;

        @Override public void start(IMediaProjectionCallback callback) { started = true; }
        @Override public void stop() { started = false; }
        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        /**
         * Callbacks are dropped, so stop() notifies nobody, unlike the system's token, which tells
         * registered callbacks when the projection stops.
         */
        @Override public void registerCallback(IMediaProjectionCallback callback) {}
        @Override public void unregisterCallback(IMediaProjectionCallback callback) {}
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) {}
        @Override public void setTaskId(int taskId) {}
        @Override public boolean isValid() { return started; }
        @Override public void notifyVirtualDisplayCreated(int displayId) {}
    }
}
