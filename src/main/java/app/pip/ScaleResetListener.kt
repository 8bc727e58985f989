/*
 * Restores an image and its parent when a scale-and-colour set ends or is cancelled, but only when
 * enabled is false. It then clears the colour filter and returns the parent's scale to 1. When
 * enabled is true, the animated end state is left in place.
 */
package app.pip

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView

class ScaleResetListener(private val enabled: Boolean, private val view: ImageView, private val viewGroup: ViewGroup) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) = when(this.enabled) {
        false -> {
            if (view.colorFilter != null) view.colorFilter = null
            viewGroup.scaleY = 1.0F
            viewGroup.scaleX = 1.0F
        }
        else -> Unit
    }

    override fun onAnimationEnd(animation: Animator) = when(this.enabled) {
        false -> {
            if (this.view.colorFilter != null) this.view.colorFilter = null
            this.viewGroup.scaleY = 1.0F
            this.viewGroup.scaleX = 1.0F
        }
        else -> Unit
    }

    override fun onAnimationRepeat(animation: Animator) { /* Empty */ }

    override fun onAnimationStart(animation: Animator) { /* Empty */ }
}
