/*
 * Binds saved click scripts to list rows, reusing each row's widgets through a ViewHolder kept in
 * the view tag. All rows share one GmSpaceLinkerConfig. Tapping a script's load button clears the
 * spots of whatever was loaded before, copies the script into that config, registers each saved
 * step as a rule and then notifies the RecordListener. Path recordings skip the config and are
 * handed over through PathRecordHolder instead. Rename and delete open dialogs whose actions
 * receive the model and this adapter.
 */
package gamehelper.adapter

import gamehelper.dialog.InputDialog
import gamehelper.dialog.TipDialog
import app.auth.ActionTask
import gamehelper.recording.RecordPlayer
import gamehelper.recording.SpaceLinker
import gamehelper.callback.RecordListener
import app.pip.PathRecordHolder
import app.pip.SpotViewManager
import gamehelper.ui.UiHelper

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cydator.sdk.feature.model.GmPathRecordList
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordList

class RecordItemAdapter(activity: Activity, resource: Int, objects: ArrayList<GmSimulateClickRecordBaseModel>) :
    ArrayAdapter<GmSimulateClickRecordBaseModel>(activity, resource, objects) {
    /**
     * The same list object that was passed to the ArrayAdapter constructor.
     */
    @JvmField
    var records: ArrayList<GmSimulateClickRecordBaseModel>

    @JvmField
    var callback: RecordListener? = null
    /**
     * One config serves the whole list, so loading any script overwrites its tags, name, id and
     * steps.
     */
    @JvmField
    var linkerConfig = GmSpaceLinkerConfig()

    val activity: Activity

    init {
        records = objects
        this.activity = activity
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val model = getItem(position) as GmSimulateClickRecordBaseModel
        var view = convertView
        val viewHolder: ViewHolder

        // Only a fresh row inflates and looks up its widgets; a recycled row takes its holder from
        // the tag set below.
        if (view == null) {
            view = UiHelper.inflateLayoutWithAttach(
                "gamehelper_click_record_item",
                parent,
                false
            )
            viewHolder = ViewHolder()

            viewHolder.nameView = UiHelper.findWidget(view, "record_name")
            viewHolder.recoverView = UiHelper.findWidget(view, "recover")
            viewHolder.deleteView = UiHelper.findWidget(view, "delete")
            viewHolder.editView = UiHelper.findWidget(view, "record_edit")
            viewHolder.recoverTypeView = UiHelper.findWidget(view, "recover_type_iv")

            view!!.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        // The icon is set on every bind, so a recycled row never keeps the icon of the model it
        // showed before.
        when (model) {
            is RecordList -> {
                viewHolder.recoverTypeView?.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_simulate_click_list_normal"))
            }

            else -> {
                viewHolder.recoverTypeView?.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_simulate_click_list_record"))
            }
        }

        // Listeners are set on every bind, so each lambda captures this row's model and position
        // rather than those of a recycled row.
        viewHolder.editView?.let {
            UiHelper.instance.setOnClick(it) {
                val dialogFactory = InputDialog.factory
                val fragmentManager = this@RecordItemAdapter.activity.fragmentManager
                dialogFactory.createWithId(
                    fragmentManager,
                    linkerConfig,
                    model.id,
                    model.name,
                    RenameRecordAction(model, position, this@RecordItemAdapter)
                ).showDialog()
            }
        }

        viewHolder.nameView?.text = model.name

        viewHolder.recoverView?.let {
            // Runs later from the view's message queue, after this getView has returned.
            it.post(ActionTask(viewHolder, it))
            UiHelper.instance.setOnClick(it) {
                if (model is RecordList) {
                    // Spots are removed by the old tags before tagList is cleared; clearing first
                    // would leave those spots on screen with no tag left to find them.
                    linkerConfig.tagList.forEach { tag ->
                        SpotViewManager.instance.removeSpot(tag)
                        SpotViewManager.instance.removeSwipeSpot(tag)
                    }
                    linkerConfig.playStatus = false
                    linkerConfig.tagList.clear()
                    linkerConfig.recordBeanList = model.list
                    linkerConfig.savedName = model.name
                    linkerConfig.savedId = model.id
                    // Steps of type 4 go to RecordPlayer and all others to SpaceLinker, each
                    // against the shared config.
                    for (recordModel in linkerConfig.recordBeanList) {
                        if (recordModel.type == 4) {
                            RecordPlayer.instance.addLinkerRule(linkerConfig, activity, recordModel)
                        } else {
                            // Mask 8|32: longTime and onEnd take their defaults, the saved bean is kept.
                            SpaceLinker.addLinkerRule(
                                SpaceLinker.instance, linkerConfig, activity,
                                recordModel.type, 0L, recordModel, null, 40
                            )
                        }
                    }
                    callback?.onRecordLoaded(linkerConfig)
                } else {
                    // Items that are not a RecordList must be a GmPathRecordList for this cast to
                    // succeed.
                    PathRecordHolder.pathRecordList = model as GmPathRecordList
                    callback?.onPathRecordLoaded()
                }
            }
        }

        viewHolder.deleteView?.let {
            UiHelper.instance.setOnClick(it) {
                // The script is deleted only from the confirm button, through DeleteRecordAction.
                with(TipDialog.companion.newBuilder(activity.fragmentManager)) {
                    setContent("确认删除脚本？")
                    setConfirmCallback(DeleteRecordAction(model, this@RecordItemAdapter))
                    confirmColor = Color.parseColor("#FFFF3141")
                    confirmText = "删除"
                    show()
                }
            }
        }

        return view
    }

    /**
     * Every widget is nullable and every use goes through ?., so a missing widget only skips its
     * part of the bind.
     */
    class ViewHolder {
        var nameView: TextView? = null
        var recoverView: LinearLayout? = null
        var deleteView: TextView? = null
        var editView: ImageView? = null
        var recoverTypeView: ImageView? = null
    }

    companion object {
        const val defaultPosition = 0
    }
}
