package app.pip

import android.animation.Animator
import android.view.ViewGroup
import android.widget.ImageView
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig

/**
 * Once playback has stopped, the end or cancel of a spot's pulse clears the filter and restores
 * the parent to scale 1; while playing, the last animated state stays until the next pulse.
 */
class AnimatorViewResetListener(private val config: GmSpaceLinkerConfig, private val view: ImageView, private val viewGroup: ViewGroup) : Animator.AnimatorListener {
    override fun onAnimationCancel(animation: Animator) = reset()

    override fun onAnimationEnd(animation: Animator) = reset()

    override fun onAnimationRepeat(animation: Animator) { /* Empty */ }

    override fun onAnimationStart(animation: Animator) { /* Empty */ }

    private fun reset() {
        if (config.playStatus) return
        if (view.colorFilter != null) view.colorFilter = null
        // The pulse scales the parent, so the parent's scale is what goes back to 1.
        viewGroup.scaleY = 1.0F
        viewGroup.scaleX = 1.0F
    }
}
