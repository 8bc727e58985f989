/*
 * On each frame of a float ValueAnimator, shifts a FloatWindow adhesion view from
 * translationBefore by the animated value times adhesionWidth: mode 0 moves the right view left,
 * and other modes move the left view right.
 */
package app.floatview.anim

import android.animation.ValueAnimator
import kotlin.jvm.internal.Ref

class AdhesionAnimator(
    val animator: ValueAnimator,
    val floatWindow: FloatWindow,
    val translationBefore: Ref.FloatRef,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // Value 0.5 with width 40 and a starting offset of 0 gives translationX -20.
                val f = animator.animatedValue as Float
                floatWindow.rightAdhesion.translationX =
                    translationBefore.element - (f * floatWindow.adhesionWidth.toFloat())
            }
            else -> {
                val f2 = animator.animatedValue as Float
                floatWindow.leftAdhesion.translationX =
                    translationBefore.element + (f2 * floatWindow.adhesionWidth.toFloat())
            }
        }
    }
}
