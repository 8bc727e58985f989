/*
 * Applies the same brightness step as PlayStatusListener, but gated by a flag fixed at
 * construction. With enabled true, each Float frame becomes an equal RGB scale filter on the
 * image. With false, the first frame cancels the owning set.
 */
package app.pip

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

class ToggleColorListener(private val enabled: Boolean, private val animatorSet: AnimatorSet, private val colorMatrix: ColorMatrix, private val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(this.enabled) {
            false -> animatorSet.cancel()
            else -> (animation.animatedValue as Float).also {
                colorMatrix.setScale(it, it, it, 1.0F)
                view.colorFilter = ColorMatrixColorFilter(colorMatrix)
            }
        }
    }
}
