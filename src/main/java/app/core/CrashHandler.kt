package app.core

import android.util.Log

/** Logs an uncaught exception, then hands it on to the handler that was installed before. */
object CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Captured on the object's first access, which happens before it can be installed, so this is
     * the handler it replaces.
     */
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        Log.e("sdkdev", "uncaught exception in " + thread.name, error)
        previous?.uncaughtException(thread, error)
    }
}
