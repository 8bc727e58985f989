package com.cydator.sdk.feature.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Holds the game view in the small window. Like system picture-in-picture, the game gets no
 * touches there: a tap goes to this container's own click listener (the operate buttons).
 */
class GmSpaceGameFloatWindowContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = true
}
