/*
 * Starts view animations: a height tween, a uniform scale tween with a completion callback, and a
 * scale-plus-brightness set. ViewAnimListener does the per-frame work for the first two, and
 * ToggleColorListener and ScaleResetListener do it for the set.
 */
package app.pip

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

object AnimUtils {
    /**
     * Each frame writes the Int value into layoutParams.height, so the view must already have
     * layout params.
     */
    fun animateHeight(view: View, fromHeight: Int, toHeight: Int) = ValueAnimator.ofInt(fromHeight, toHeight).apply {
        duration = 500L
        addUpdateListener(ViewAnimListener(view, 0))
    }.start()

    fun animateScale(view: View, duration: Long, action: (() -> Unit)?, vararg values: Float) = ValueAnimator.ofFloat(*values).apply {
        this.duration = duration
        addUpdateListener(ViewAnimListener(view, 1))
        addListener(AnimCallbackListener(action))
    }.start()

    fun animateScaleAndColor(view: ImageView, enabled: Boolean, duration: Long, scaleValues: FloatArray, brightnessValues: FloatArray): AnimatorSet? = try {
        AnimatorSet().apply set@{
            // Scaling targets the parent, not the image itself. A missing or non-ViewGroup parent
            // throws, which the catch turns into a null return.
            val viewGroup = view.parent as ViewGroup
            playTogether(ObjectAnimator.ofFloat(viewGroup, View.SCALE_X, *scaleValues), ObjectAnimator.ofFloat(viewGroup, View.SCALE_Y, *scaleValues), ValueAnimator.ofFloat(*brightnessValues).apply {
                // The listener gets the set itself, so a disabled toggle cancels all three
                // animators at once.
                ToggleColorListener(enabled, this@set, ColorMatrix(), view).also(::addUpdateListener)
            })
            this.duration = duration
            addListener(ScaleResetListener(enabled, view, viewGroup))
            start()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        e.message
        null
    }
}
