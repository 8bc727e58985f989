/*
 * Moves a floating window horizontally on each animation frame by writing x into its layout params
 * and pushing them to the WindowManager; mode 0 interpolates between the window's startX and
 * targetX, and other modes take x directly from an Int animator.
 */
package app.floatview.anim

import android.animation.ValueAnimator

class WindowLayoutAnimator(
    val floatWindow: FloatWindow,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                try {
                    val progress = animation.animatedFraction
                    val params = floatWindow.windowParams
                    val start = floatWindow.startX
                    val target = floatWindow.targetX
                    // Start 100, target 300 and fraction 0.25 give 150; toInt drops any fractional
                    // part of the step.
                    val newX = start + ((target - start) * progress).toInt()

                    params.x = newX
                    floatWindow.windowManager.updateViewLayout(
                        floatWindow.windowView,
                        floatWindow.windowParams
                    )
                } catch (e: Exception) {
                    // 更新失败时取消动画
                    animation.cancel()
                }
            }
            else -> {
                // There is no try here, so a failed updateViewLayout in this mode propagates out
                // of the listener instead of cancelling the animation.
                val x = animation.animatedValue as Int
                floatWindow.windowParams.x = x
                floatWindow.windowManager.updateViewLayout(
                    floatWindow.windowView,
                    floatWindow.windowParams
                )
            }
        }
    }
}
