/*
 * Wraps an optional callback as an animator listener that runs it when an animation ends or is
 * cancelled; a null callback does nothing.
 */
package app.pip

import android.animation.Animator

class AnimCallbackListener(private val action: (() -> Unit)?) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) { action?.invoke() }

    override fun onAnimationEnd(animation: Animator) { action?.invoke() }

    override fun onAnimationRepeat(animation: Animator) { /* Empty */ }

    override fun onAnimationStart(animation: Animator) { /* Empty */ }
}
