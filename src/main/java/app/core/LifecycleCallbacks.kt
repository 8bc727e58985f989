package app.core

import app.box.BallController
import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/** Keeps the activity in front in AppHolder, weakly, and has the floating ball shown over it. */
class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Set on create as well, so currentActivity has the new activity before it resumes.
        AppHolder.activityRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        AppHolder.activityRef = WeakReference(activity)
        // Every resume, including a return from the background, moves the ball onto this activity.
        BallController.getInstance().show(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is still the one in front; a newer activity's
        // entry stays.
        if (AppHolder.currentActivity() === activity) AppHolder.activityRef = null
    }
}
