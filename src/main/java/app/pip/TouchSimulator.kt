package app.pip

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import app.auth.ActionTask
import app.icon.RecordTask
import gamehelper.ui.UiHelper
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordBean
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.sqrt

/**
 * 触摸模拟器——生成虚拟触摸事件
 */
object TouchSimulator {
    var executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Added to the injected event coordinates only. The spot drawing at 131-132 uses the raw path
     * points.
     */
    var touchOffset: Float = 0.0f
    var animationThread: Thread? = null
    /**
     * Every scaled duration is divided by this. For example, 2.0 turns 150 ms into 75 ms.
     */
    var speedFactor: Float = 1.0f

    /** 触摸事件发送 */

    fun postEvent(
        event: MotionEvent,
        callback: (() -> Unit)? = null
    ) {
        Handler(Looper.getMainLooper()).post(ActionTask(event, callback))
    }

    /**
     * 将 (x1,y1)→(x2,y2) 递归二分，直到每段都短于 maxDist。
     * 结果中前半是左半段的点，后半是右半段的点，中点只保留一次。
     */
    fun subdividePath(
        x1: Float, y1: Float,
        x2: Float, y2: Float,
        maxDist: Float
    ): List<Pair<Float, Float>> {
        val dx = x2 - x1
        val dy = y2 - y1
        val dist = sqrt(dx * dx + dy * dy)
        // The comparison is strict, so a segment exactly maxDist long is split again. For example,
        // a 12 px line with maxDist 5 becomes four 3 px segments, giving five points.
        if (dist < maxDist) return listOf(Pair(x1, y1), Pair(x2, y2))
        val mx = (x1 + x2) / 2f
        val my = (y1 + y2) / 2f
        val left = subdividePath(x1, y1, mx, my, maxDist)
        val right = subdividePath(mx, my, x2, y2, maxDist)
        // 去掉左半段末尾的中点，避免与右半段起点重复
        return left.take(left.size - 1) + right
    }

    /**
     * 模拟一次滑动：按下、沿路径逐点移动、抬起，并播放光点动画
     */
    @Throws(InterruptedException::class)
    fun simulateSwipe(config: GmSpaceLinkerConfig, bean: RecordBean) {
        val time = SystemClock.uptimeMillis()
        val path = subdividePath(bean.x, bean.y, bean.x2, bean.y2, 5f)

        val downEvent = MotionEvent.obtain(
            time, time, MotionEvent.ACTION_DOWN,
            bean.x + touchOffset, bean.y + touchOffset, 0
        )
        postEvent(downEvent)

        // One 3 ms step per point, capped at the tap duration. With speed 1 and 20 points this is
        // min(60, 150) = 60 ms.
        val stepTotal = scaleDuration(3) * path.size
        val tapDuration = scaleDuration(150)
        animateSpot(config, bean.tag, minOf(stepTotal, tapDuration),
            floatArrayOf(1.0f, 0.8f), floatArrayOf(1.0f, 2.0f))

        // This loop sleeps while events are posted to the main looper, so it must run off the main
        // thread or every post would wait until the loop ends.
        for (pt in path) {
            val tx = pt.first + touchOffset
            val ty = pt.second + touchOffset
            val t2 = SystemClock.uptimeMillis()
            val ev = MotionEvent.obtain(time, t2, MotionEvent.ACTION_MOVE, tx, ty, 0)
            Handler(Looper.getMainLooper()).post(ActionTask(ev, {
                val spot = SpotViewManager.instance.getSwipeSpot(bean.tag)
                if (spot != null) {
                    val tx2 = pt.first
                    val ty2 = pt.second
                    val layer = spot.config
                    if (layer?.playStatus == true) {
                        spot.isSwiping = true
                        val startX = spot.startX
                        // Progress along x from startX to endX, or along y for a swipe straight
                        // up or down.
                        val progress = if (spot.endX != startX) (tx2 - startX) / (spot.endX - startX)
                            else (ty2 - bean.y) / (bean.y2 - bean.y)
                        val paint = spot.paint
                        val cm = ColorMatrix()
                        // Brightness rises from 1 to 5 at the midpoint, then falls back to 1.
                        // Alpha rises from 0 to 255 and back. At progress = 0.25, brightness is 3 and
                        // alpha is 127.
                        val bright = if (progress <= 0.5) 1.0f + progress * 8 else 5 - (progress - 0.5f) * 8

                        cm.setScale(bright, bright, bright, 1.0f)
                        paint.colorFilter = ColorMatrixColorFilter(cm)
                        paint.alpha = if (progress <= 0.5) (255 * progress * 2).toInt() else (255 * (1 - (progress - 0.5) * 2)).toInt()
                        spot.currentX = tx2
                        spot.currentY = ty2
                        spot.postInvalidate()
                    } else {
                        spot.reset()
                    }
                }
            }))

            // 每个路径点之间按速度系数等待
            Thread.sleep(scaleDuration(3))
        }

        Handler(Looper.getMainLooper()).post(RecordTask(bean))
        val upEvent = MotionEvent.obtain(
            time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
            bean.x2 + touchOffset, bean.y2 + touchOffset, 0
        )
        // The end spot pulses 1.0→1.2→1.0 over twice the tap duration, while the start spot
        // shrinks back from 0.8.
        val destDuration = tapDuration.times(2)
            animateSpot(config, bean.tag2, destDuration,
                floatArrayOf(1.0f, 1.2f, 1.0f), floatArrayOf(1.0f, 2.0f, 1.0f))
            animateSpot(config, bean.tag, tapDuration,
                floatArrayOf(0.8f, 1.0f), floatArrayOf(2.0f, 1.0f))
        postEvent(upEvent)
    }

    /**
     * 模拟点击（类型 2 为双击，类型 3 为长按）
     */
    @Throws(InterruptedException::class)
    fun simulateTap(config: GmSpaceLinkerConfig, bean: RecordBean) {
        val count = if (bean.type == 2) 2 else 1
        for (i in 1..count) {
            val time = SystemClock.uptimeMillis()
            val downEvent = MotionEvent.obtain(
                time, time, MotionEvent.ACTION_DOWN,
                bean.x + touchOffset, bean.y + touchOffset, 0
            )
            postEvent(downEvent)
            animateSpot(config, bean.tag, scaleDuration(150), floatArrayOf(1.0f, 0.8f), floatArrayOf(1.0f, 2.0f))
            // A long press holds for bean.longTime, which is not scaled by speedFactor.
            val holdTime = if (bean.type == 3) bean.longTime else scaleDuration(150)
            Thread.sleep(holdTime)
            // Shares the down time, so the up event closes the same gesture.
            val upEvent = MotionEvent.obtain(
                time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                bean.x + touchOffset, bean.y + touchOffset, 0
            )
            postEvent(upEvent)
            animateSpot(config, bean.tag, scaleDuration(150), floatArrayOf(0.8f, 1.0f), floatArrayOf(2.0f, 1.0f))
            if (bean.type == 2) {
                // A fixed gap between the two taps, independent of speedFactor.
                Thread.sleep(150)
            }
        }
    }

    /**
     * 恢复初始化状态
     */
    fun resetSpot(tag: String) {
        val spot = SpotViewManager.instance.getSpot(tag)
        if (spot != null) {
            val img = UiHelper.findWidget(spot, "point") as ImageView
            if (img.colorFilter != null) {
                img.colorFilter = null
            }
            val container = img.parent as ViewGroup
            container.scaleX = 1.0f
            container.scaleY = 1.0f
        }
    }

    /**
     * 光点动画
     */
    fun animateSpot(
        config: GmSpaceLinkerConfig,
        tag: String,
        duration: Long,
        scaleParams: FloatArray,
        brightnessParams: FloatArray
    ) {
        // Does nothing when no spot is registered for the tag.
        val spot = SpotViewManager.instance.getSpot(tag)
        if (spot != null) {
            val img = UiHelper.findWidget(spot, "point") as ImageView
            Handler(Looper.getMainLooper()).post(SpotPulseTask(config, img, duration, scaleParams, brightnessParams))
        }
    }

    /** 按速度系数缩放时长 */
    fun scaleDuration(base: Long): Long = (base / speedFactor).toLong()
}
