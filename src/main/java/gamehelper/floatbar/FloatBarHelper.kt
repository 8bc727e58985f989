/*
 * Holds static state and entry points for the floating bar: showing the bar over the current
 * activity, opening the saved-script dialog and checking class names against a blacklist.
 * Controllers reach the bar and the dialog through static fields that are set just before each is
 * created.
 */
package gamehelper.floatbar

import app.core.AppHolder
import gamehelper.dialog.ClickBottomDialog
import app.box.BallController

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.cydator.sdk.feature.floatview.GmFloatBar
import com.cydator.sdk.feature.floatview.GmRecordFloatBar

import java.lang.ref.WeakReference

object FloatBarHelper {

    @JvmField
    var recordFloatBar: GmRecordFloatBar? = null

    @JvmField
    val blacklist = arrayListOf<String>()

    /**
     * The screen-record panel's last resolution choice, 0..2.
     */
    @JvmField
    var savedResolution = 1

    @JvmStatic
    fun showFloatBar(activity: Activity, callback: BallController) {
        // These static fields are set before the bar is constructed.
        GmFloatBar.controller = callback
        GmFloatBar.activityRef = WeakReference(activity)
        //悬浮窗
        val floatBar = GmFloatBar(activity)
        // With no current activity the mask is skipped, but the bar is still added to the window
        // manager below.
        AppHolder.currentActivity()?.window?.decorView?.run {
            val decorView = this as ViewGroup
            decorView.clipChildren = false
            // A view can have only one parent, so the mask is detached from any earlier decor view
            // before it is added here.
            if (floatBar.maskView.parent != null) (floatBar.maskView.parent as ViewGroup).removeView(floatBar.maskView)
            decorView.addView(floatBar.maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        floatBar.windowManager.addView(floatBar, floatBar.params)
    }

    /**
     * 展示保存规则弹窗
     */
    @JvmStatic
    fun showSaveRuleDialog(activity: Activity, listener: BallController) {
        ClickBottomDialog.dialogCallback = listener
        ClickBottomDialog().show(activity.fragmentManager, "SaveRuleDialog")
    }

    /** The auto clicker's tile in the box: the same list of saved scripts. */
    @JvmStatic
    fun openAutoClick(activity: Activity, listener: BallController) = showSaveRuleDialog(activity, listener)

    @JvmStatic
    fun isActivityBlacklisted(activity: Context): Boolean {
        val activityName = activity.javaClass.name
        // Checks three names in order (the AppHolder class, the current activity, then the given
        // context) and returns true on the first match.
        var currentName = AppHolder.javaClass.name
        if (blacklist.contains(currentName)){
            return true
        }
        AppHolder.currentActivity()?.run {
            currentName = javaClass.name
            if (blacklist.contains(currentName)){
                return true
            }
        }
        return blacklist.contains(activityName)
    }
}
