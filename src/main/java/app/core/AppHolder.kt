package app.core

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * The host application, set once by GmLifecycleInitializer, and the activity in front, kept by
 * LifecycleCallbacks.
 */
object AppHolder {
    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var app: Application

    @JvmStatic
    var activityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun currentActivity(): Activity? = activityRef?.get()

    @JvmStatic
    val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
