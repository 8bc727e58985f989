package com.cydator.sdk.feature.view

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordBean
import gamehelper.touch.TouchListener

/**
 * The trail of a swipe rule, over the whole decor view. It always draws a faint guide from the
 * rule's first point to its second; during playback TouchSimulator moves (currentX, currentY)
 * along the path and the trail is drawn up to it with [paint]. As a listener of the two spots it
 * redraws when one of them moves. It takes no touches.
 */
class GmTouchSwipeSpotView(private val activity: Activity, private val bean: RecordBean) : View(activity), TouchListener {
    /** Setting it shows or hides the trail as the config's spots are. */
    var config: GmSpaceLinkerConfig? = null
        set(value) {
            field = value
            visibility = if (value?.visualStatus == false) INVISIBLE else VISIBLE
        }
    var isSwiping = false
    val startX: Float get() = bean.x
    val endX: Float get() = bean.x2
    var currentX = 0f
    var currentY = 0f
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#FF00BCC6")
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }
    private val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8000BCC6")
        strokeWidth = 4f
    }

    /** Adds the view to the decor view just below [spot], the swipe's first spot. */
    fun attach(spot: View) {
        val decorView = activity.window.decorView as ViewGroup
        decorView.addView(this, decorView.indexOfChild(spot), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Ends the trail: the next frame shows only the guide. */
    fun reset() {
        isSwiping = false
        paint.colorFilter = null
        paint.alpha = 255
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(bean.x, bean.y, bean.x2, bean.y2, guidePaint)
        if (isSwiping) canvas.drawLine(bean.x, bean.y, currentX, currentY, paint)
    }

    override fun onMove(x: Float, y: Float) = postInvalidate()

    override fun onSize(size: Int) {}

    override fun onMoveStart(x: Float, y: Float, id: Int) = postInvalidate()
}
