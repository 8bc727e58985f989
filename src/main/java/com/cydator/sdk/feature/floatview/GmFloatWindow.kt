package com.cydator.sdk.feature.floatview

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.LinearLayout

/**
 * Root view of layout gamehelper_game_float_window_view: left indicator, content, right
 * indicator in a row. It shows every touch to its touch listener first; once the listener claims
 * a gesture (a drag or a pinch) the children get no more of it.
 */
class GmFloatWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    lateinit var configurationChangedListener: BaseFloatWindow

    private var touchListener: TouchListener? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    fun setTouchListener(listener: TouchListener) {
        touchListener = listener
    }

    /** Runs once, after the next layout of the window. */
    fun setLayoutListener(listener: ViewTreeObserver.OnGlobalLayoutListener) {
        layoutListener = listener
        requestLayout()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        touchListener?.onTouch(ev) ?: false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        touchListener?.onTouch(event)
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val listener = layoutListener ?: return
        layoutListener = null
        listener.onGlobalLayout()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::configurationChangedListener.isInitialized) {
            configurationChangedListener.onConfigurationChanged(newConfig)
        }
    }
}
