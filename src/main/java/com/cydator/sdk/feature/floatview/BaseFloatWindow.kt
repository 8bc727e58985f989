package com.cydator.sdk.feature.floatview

import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import app.core.AppHolder

/**
 * A window of its own in the window manager, above other apps (the host needs the overlay
 * permission). A subclass sets windowView; moveTo shows it.
 */
abstract class BaseFloatWindow {
    @JvmField
    val windowManager: WindowManager = AppHolder.app.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    /** Position (x, y from the top left) and size of the window. */
    @JvmField
    val windowParams: WindowManager.LayoutParams = WindowManager.LayoutParams().apply {
        // TYPE_APPLICATION_OVERLAY is the overlay type from API 26. TYPE_PHONE is used below that.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // The window may be moved partly past the screen edges, where it hides.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                // With FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL, keys and touches outside the
                // window go to what lies beneath.
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        format = PixelFormat.TRANSLUCENT
        // This gravity makes x and y offsets from the top-left corner.
        gravity = Gravity.TOP or Gravity.START
    }

    lateinit var windowView: GmFloatWindow

    /** Called by windowView when the configuration changes. */
    open fun onConfigurationChanged(configuration: Configuration) {
    }

    /** Puts the window at (x, y), adding it to the window manager the first time. */
    fun moveTo(x: Int, y: Int) {
        windowParams.x = x
        windowParams.y = y
        // windowView must be set before the first call, or lateinit throws. A null parent means
        // the view has not been added yet.
        if (windowView.parent == null) {
            windowManager.addView(windowView, windowParams)
        } else {
            // The layout is updated only for a view already added.
            windowManager.updateViewLayout(windowView, windowParams)
        }
    }

    /**
     * Called when any activity of the app resumes or stops. The window stays where it is either
     * way: it shows the game while the game's own activity is in the background.
     */
    open fun resume() {
    }

    open fun pause() {
    }
}
