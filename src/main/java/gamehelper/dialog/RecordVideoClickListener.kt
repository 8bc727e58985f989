/*
 * Opens the player for a tapped recorded video. It reads the clicked item as a GmVideoModel,
 * stores it in VideoPlayerDialog's shared currentVideo field, then shows a new VideoPlayerDialog
 * through the current activity's fragment manager.
 */
package gamehelper.dialog

import android.view.View
import android.widget.AdapterView
import com.cydator.sdk.feature.model.GmVideoModel
import app.core.AppHolder

class RecordVideoClickListener(private val dialog: RecordVideoListDialog) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, itemView: View?, position: Int, id: Long) {
        val gmVideoModel = parent.getItemAtPosition(position) as GmVideoModel
        // Nothing happens if there is no current activity or it has no fragment manager.
        AppHolder.currentActivity()?.let { activity ->
            activity.fragmentManager?.let {
                VideoPlayerDialog.currentVideo = gmVideoModel
                VideoPlayerDialog().apply {
                    show(it, "GmRecordVideoPlayDialogFragment")
                }
            }
        }
    }
}
