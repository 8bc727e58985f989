/*
 * Maps a float animator's value to a 0–100 percent on the float bar's progress bar, with duration
 * as 100%. For example, value 1500 with duration 3000 sets progress 50.
 */
package gamehelper.recording

import android.animation.ValueAnimator
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

class ProgressAnimationListener(
    private val duration: Long,
    private val floatBar: GmSimulateClickRecordFloatBar
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Animated value relative to the total duration, as a percentage.
        val progress = (animation.animatedValue as Float) / duration * 100
        floatBar.progressbar.progress = progress.toInt()
    }
}
