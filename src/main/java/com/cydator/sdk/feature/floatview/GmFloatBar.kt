package com.cydator.sdk.feature.floatview

import android.app.Activity
import android.graphics.Color
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import app.auth.ActionTask
import app.box.BallController
import app.pip.AnimUtils
import app.pip.ScreenUtils
import app.pip.SpaceLinkerConfigCache
import app.pip.SpotViewManager
import app.pip.TouchSimulator
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.model.RecordList
import gamehelper.callback.InputCallback
import gamehelper.callback.TypeSelectListener
import gamehelper.dialog.ClickTimeDialog
import gamehelper.dialog.ClickTypeDialog
import gamehelper.dialog.InputDialog
import gamehelper.recording.DeleteLastSpotListener
import gamehelper.recording.SpaceLinker
import gamehelper.ui.UiHelper
import java.lang.ref.WeakReference

/**
 * The tap-rule bar (layout gamehelper_float_bar), a window over the game activity, for the
 * activity's script (SpaceLinkerConfigCache). Its buttons add a spot, remove the last one, show
 * or hide the spots, start and stop the playback, save the script and close the bar. While it
 * plays, TouchSimulator's executor runs the rules in order, again and again, until stopped.
 * maskView lies over the game on the decor view: a faint tint while the spots are edited, clear
 * while they play; it takes no touches.
 */
class GmFloatBar(private val activity: Activity) : FrameLayout(activity) {
    companion object {
        /**
         * Both are process-wide and shared by every bar.
         */
        var controller: BallController? = null
        var activityRef: WeakReference<Activity>? = null

        /** Pause after each rule, in ms before TouchSimulator.speedFactor. */
        private const val RULE_GAP = 500L

        /**
         * These codes go to SpaceLinker.addLinkerRule and are compared with bean.type during
         * playback. They must stay in step.
         */
        private const val SINGLE = 1
        private const val DOUBLE = 2
        private const val SWIPE = 4
    }

    private val config: GmSpaceLinkerConfig = SpaceLinkerConfigCache.getOrCreateConfig(activity)
    val maskView = View(activity)
    val windowManager: WindowManager = activity.windowManager
    val params = WindowManager.LayoutParams().apply {
        // A window of the activity itself, added through its own window manager, so no overlay
        // permission is needed.
        type = WindowManager.LayoutParams.TYPE_APPLICATION
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        format = PixelFormat.TRANSLUCENT
        gravity = Gravity.TOP or Gravity.START
        width = WindowManager.LayoutParams.WRAP_CONTENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        // For example, a real screen height of 2400 px puts the bar 600 px from the top.
        y = ScreenUtils.getRealScreenHeight(activity) / 4
    }

    /** Measured sizes of the start button and of the bar, written by ActionTask kinds 7 and 8. */
    var imageHeight = 0
    var viewHeight = 0

    private val imgStartStop: ImageView

    init {
        UiHelper.inflateLayout("gamehelper_float_bar", this)
        imgStartStop = UiHelper.findWidget<ImageView>(this, "float_bar_start_stop")
        val imgVisual = UiHelper.findWidget<ImageView>(this, "float_bar_visual")
        imgVisual.setImageDrawable(UiHelper.getDrawable(if (config.visualStatus) "gamehelper_icon_eye_open" else "gamehelper_icon_eye_close"))
        // Black at alpha 0x1A (26 of 255), a faint tint while editing.
        maskView.setBackgroundColor(Color.parseColor("#1A000000"))
        UiHelper.findWidget<View>(this, "float_bar_add").setOnClickListener {
            if (!checkRunning(config, imgStartStop)) showTypeDialog()
        }
        UiHelper.findWidget<View>(this, "float_bar_position").setOnClickListener(DeleteLastSpotListener(this, config, imgStartStop, activity))
        imgVisual.setOnClickListener {
            if (!checkRunning(config, imgStartStop)) ActionTask(config, imgVisual).run()
        }
        // One button toggles on playStatus.
        imgStartStop.setOnClickListener { if (config.playStatus) stop() else play() }
        UiHelper.findWidget<View>(this, "float_bar_save").setOnClickListener {
            if (!checkRunning(config, imgStartStop)) save()
        }
        UiHelper.findWidget<View>(this, "float_bar_close").setOnClickListener { close() }
    }

    /**
     * True while the rules play: then the click that asked is refused, the player is told to
     * stop first and the start/stop button pulses.
     */
    fun checkRunning(config: GmSpaceLinkerConfig, imgStartStop: ImageView): Boolean {
        if (!config.playStatus) return false
        UiHelper.instance.showFloatToast("请先停止运行")
        AnimUtils.animateScale(imgStartStop, 600L, null, 1.0f, 1.3f, 1.0f)
        return true
    }

    /** Single, double and slide add a spot at once; long asks ClickTimeDialog for the press time. */
    private fun showTypeDialog() {
        ClickTypeDialog.callback = object : TypeSelectListener {
            override fun onSingleClick() = addRule(SINGLE)

            override fun onDoubleClick() = addRule(DOUBLE)

            override fun onLongClick() {
                ClickTimeDialog.defaultConfig = config
                ClickTimeDialog().show(activity.fragmentManager, "ClickTimeDialog")
            }

            override fun onSlideClick() = addRule(SWIPE)
        }
        ClickTypeDialog().show(activity.fragmentManager, "ClickTypeDialog")
    }

    private fun addRule(type: Int) {
        SpaceLinker.addLinkerRule(SpaceLinker.instance, config, activity, type, 0L, null, null, 0)
    }

    private fun play() {
        if (config.recordBeanList.isEmpty()) {
            UiHelper.instance.showFloatToast("当前暂无点位")
            return
        }
        config.playStatus = true
        imgStartStop.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_float_bar_stop"))
        maskView.setBackgroundColor(Color.TRANSPARENT)
        // Playback runs off the main thread. stop() only clears playStatus, which the loop reads
        // between rules.
        TouchSimulator.executor.execute { playRules() }
    }

    /** Runs on TouchSimulator's executor; each simulate call sleeps through its gesture. */
    private fun playRules() {
        try {
            while (config.playStatus) {
                // The loop iterates a copy, so a list changed or replaced meanwhile does not
                // throw. Changes apply from the next round.
                for (bean in ArrayList(config.recordBeanList)) {
                    // Checked before each rule, so a stop ends playback after the current gesture
                    // and gap at most.
                    if (!config.playStatus) return
                    if (bean.type == SWIPE) TouchSimulator.simulateSwipe(config, bean) else TouchSimulator.simulateTap(config, bean)
                    Thread.sleep(TouchSimulator.scaleDuration(RULE_GAP))
                }
            }
        } catch (e: InterruptedException) {
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt()
        }
    }

    private fun stop() {
        config.playStatus = false
        imgStartStop.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_float_bar_start"))
        maskView.setBackgroundColor(Color.parseColor("#1A000000"))
        // Stopping only resets the spots. They stay on screen, unlike in close().
        for (tag in config.tagList) {
            TouchSimulator.resetSpot(tag)
            SpotViewManager.instance.getSwipeSpot(tag)?.reset()
        }
    }

    /**
     * The script list's name dialog; once stored, the config knows its entry. An empty script has
     * nothing to save.
     */
    private fun save() {
        // An empty script has nothing to save.
        if (config.recordBeanList.isEmpty()) {
            UiHelper.instance.showFloatToast("当前暂无点位")
            return
        }
        InputDialog.factory.create(activity.fragmentManager, config, config.savedName, object : InputCallback {
            override fun onRename(newName: String) {
                config.savedName = newName
            }

            override fun onSaved(result: Pair<ArrayList<RecordList>, RecordList>) {
                config.savedName = result.second.name
                // A null id is stored as "".
                config.savedId = result.second.id ?: ""
            }
        }).showDialog()
    }

    /** Ends playback, removes the spots, the mask and the bar, and gives the ball back. */
    private fun close() {
        // Clearing playStatus first ends the playback loop at its next check.
        config.playStatus = false
        for (tag in config.tagList) {
            SpotViewManager.instance.removeSpot(tag)
            SpotViewManager.instance.removeSwipeSpot(tag)
        }
        config.tagList.clear()
        // The cached config is left empty, with no rules and a count of 0.
        config.recordBeanList = ArrayList()
        config.ruleNumber = 0
        (maskView.parent as? ViewGroup)?.removeView(maskView)
        // This throws if the bar is not currently added to the window manager.
        windowManager.removeView(this)
        controller?.restore()
    }
}
