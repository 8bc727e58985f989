/*
 * Each constructor sets the kind code and the target together, and onAnimationUpdate switches on
 * that code to cast the target back. For the three float bar types it reads animatedValue as a
 * Float, writes it to the bar's window x and re-lays out the bar. For a callback it passes
 * animatedFraction instead.
 */
package gamehelper.recording

import android.animation.ValueAnimator
import com.cydator.sdk.feature.floatview.GmFloatBar
import com.cydator.sdk.feature.floatview.GmRecordFloatBar
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

/**
 * Moves one of the float bars horizontally to the animated value,
 * or forwards the animated fraction to a callback.
 */
class FloatBarAnimationListener : ValueAnimator.AnimatorUpdateListener {

    // Selects which kind of target this listener drives.
    private val kind: Int
    private val target: Any

    constructor(call: (Float) -> Unit) {
        // 3 is not matched by any branch, so it reaches the else branch.
        kind = 3
        target = call
    }

    constructor(floatBar: GmFloatBar) {
        kind = 0
        target = floatBar
    }

    constructor(recordFloatBar: GmRecordFloatBar) {
        kind = 1
        target = recordFloatBar
    }

    constructor(simulateClickRecordFloatBar: GmSimulateClickRecordFloatBar) {
        kind = 2
        target = simulateClickRecordFloatBar
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> {
                val floatBar = target as GmFloatBar
                // Needs a float-valued animator, such as one from ValueAnimator.ofFloat; an
                // int-valued animator makes this cast throw.
                val x = animation.animatedValue as Float
                val params = floatBar.params
                // toInt truncates toward zero, e.g. 120.9f becomes 120.
                params.x = x.toInt()
                floatBar.windowManager.updateViewLayout(floatBar, params)
            }
            1 -> {
                val floatBar = target as GmRecordFloatBar
                val x = animation.animatedValue as Float
                val params = floatBar.params
                params.x = x.toInt()
                floatBar.windowManager.updateViewLayout(floatBar, params)
            }
            2 -> {
                val floatBar = target as GmSimulateClickRecordFloatBar
                val x = animation.animatedValue as Float
                val params = floatBar.params
                params.x = x.toInt()
                floatBar.windowManager.updateViewLayout(floatBar, params)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val call = target as (Float) -> Unit
                // Passes the interpolated fraction, not the value; with a linear interpolator,
                // halfway through passes 0.5 whatever the start and end values are.
                call(animation.animatedFraction)
            }
        }
    }
}
