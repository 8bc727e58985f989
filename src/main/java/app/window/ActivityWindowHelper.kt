package app.window

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import app.permission.PermissionUtil
import app.permission.PipPermissionCallback

/**
 * The overlay permission ("display over other apps") that a window above other apps needs.
 * requestOverlayPermission asks for it on the system's settings screen and answers when the activity is back.
 */
object ActivityWindowHelper {
    /** True when the app may show windows over other apps. */
    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = PermissionUtil.hasOverlayPermission(context)

    /** Opens the settings screen for this app and answers when the activity resumes again. */
    @JvmStatic
    fun requestOverlayPermission(activity: Activity, callback: PipPermissionCallback) {
        // The listener is registered before the settings screen opens, so the resume on return is
        // seen.
        activity.application.registerActivityLifecycleCallbacks(ReturnListener(activity, callback))
        activity.startActivity(
            Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
        )
    }

    private class ReturnListener(
        val activity: Activity,
        val callback: PipPermissionCallback
    ) : Application.ActivityLifecycleCallbacks {
        override fun onActivityResumed(activity: Activity) {
            // Resumes of the app's other activities are ignored. Only the activity that asked gets
            // the answer.
            if (activity !== this.activity) return
            // Unregistering before the callback runs means it is called at most once per request.
            activity.application.unregisterActivityLifecycleCallbacks(this)
            callback.onPipPermissionResult(hasOverlayPermission(activity))
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            // If the activity is destroyed before it resumes, the listener is dropped and the
            // callback is never called.
            if (activity === this.activity) {
                activity.application.unregisterActivityLifecycleCallbacks(this)
            }
        }
    }
}
