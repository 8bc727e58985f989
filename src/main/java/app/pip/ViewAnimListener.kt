/*
 * Applies each animated value to a view. Mode 0 expects Int values and sets the layout height. Any
 * other mode expects Float values and sets both scale axes.
 */
package app.pip

import android.animation.ValueAnimator
import android.view.View

class ViewAnimListener(private val view: View, private val mode: Int) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(this.mode) {
            0 -> (animation.animatedValue as Int).also { view.layoutParams = view.layoutParams.apply { height = it } }
            else -> (animation.animatedValue as Float).also {
                view.scaleX = it
                view.scaleY = it
            }
        }
    }
}
