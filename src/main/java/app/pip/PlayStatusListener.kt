/*
 * Updates brightness each frame, gated by config.playStatus, which is read again on every frame.
 * For any value but false, the animated Float scales red, green and blue equally, with alpha kept
 * at 1. Once it reads false, the whole set is cancelled.
 */
package app.pip

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig

class PlayStatusListener(private val config: GmSpaceLinkerConfig, private val animatorSet: AnimatorSet, private val colorMatrix: ColorMatrix, private val view: ImageView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (config.playStatus) {
            false -> animatorSet.cancel()
            else -> (animation.animatedValue as Float).also {
                colorMatrix.setScale(it, it, it, 1.0F)
                view.colorFilter = ColorMatrixColorFilter(colorMatrix)
            }
        }
    }
}
