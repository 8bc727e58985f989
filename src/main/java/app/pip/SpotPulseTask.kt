package app.pip

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig

/**
 * 光点脉冲动画：按参数缩放光点容器，并按亮度参数调整颜色
 */
class SpotPulseTask(
    val config: GmSpaceLinkerConfig,
    val view: ImageView,
    val duration: Long,
    val scaleParams: FloatArray,
    val brightnessParams: FloatArray
) : Runnable {
    /**
     * Runs on the main thread because the animators drive view properties. Any failure, including
     * a non-ViewGroup parent, is caught and only printed.
     */
    override fun run() {
        try {
            val pulseSet = AnimatorSet()
            val container = view.parent as ViewGroup

            // The parent container is scaled rather than the image, so the whole spot grows or
            // shrinks together.
            val scaleXAnim = ObjectAnimator.ofFloat(container, View.SCALE_X, *scaleParams)
            val scaleYAnim = ObjectAnimator.ofFloat(container, View.SCALE_Y, *scaleParams)

            val colorMatrix = ColorMatrix()
            val playAnim = ValueAnimator.ofFloat(*brightnessParams)
            playAnim.addUpdateListener(PlayStatusListener(config, pulseSet, colorMatrix, view))

            pulseSet.playTogether(scaleXAnim, scaleYAnim, playAnim)
            // This duration applies to all three child animators, so scale and brightness finish
            // together.
            pulseSet.duration = duration
            pulseSet.addListener(AnimatorViewResetListener(config, view, container))
            pulseSet.start()
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }
    }
}
