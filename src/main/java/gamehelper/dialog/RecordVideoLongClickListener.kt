/*
 * Asks for confirmation before deleting a recorded video on long press. It reads the pressed item
 * as a GmVideoModel and shows a TipDialog whose confirm callback is a DeleteVideoAction. That
 * action receives the item, adapter, empty view, list and current activity. Returning true
 * consumes the long press even when no activity or fragment manager was available to show the
 * dialog.
 */
package gamehelper.dialog

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import com.cydator.sdk.feature.model.GmVideoModel
import gamehelper.adapter.RecordVideoAdapter
import app.core.AppHolder

class RecordVideoLongClickListener(
    private val videoAdapter: RecordVideoAdapter,
    private val emptyView: LinearLayout,
    private val listView: ListView
) : AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(parent: AdapterView<*>, itemView: View?, position: Int, id: Long): Boolean {
        val gmVideoModel = parent.getItemAtPosition(position) as GmVideoModel
        val activity = AppHolder.currentActivity()
        if (activity != null) {
            val fragmentManager = activity.fragmentManager
            if (fragmentManager != null) {
                TipDialog.companion.newBuilder(fragmentManager).run {
                    setContent("确定删除视频?")
                    setConfirmCallback(DeleteVideoAction(gmVideoModel, videoAdapter, emptyView, listView, activity))
                    show()
                }
            }
        }
        return true
    }
}
