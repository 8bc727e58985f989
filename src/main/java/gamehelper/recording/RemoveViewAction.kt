package gamehelper.recording

import android.view.View
import android.view.ViewGroup
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar

/**
 * Detaches [view] from its parent, if it has one.
 */
class RemoveViewAction(
    private val floatBar: GmSimulateClickRecordFloatBar,
    private val view: View
) : (View) -> Unit {
    override fun invoke(source: View) {
        // The parent is checked first, so calling this again after the view is detached does
        // nothing.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }
    }
}
