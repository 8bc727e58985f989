/*
 * Packs fifteen small UI and network jobs into one Runnable. Each public constructor stores a
 * fixed kind number with a typed target and payload, and run() switches on that number, casts both
 * back and calls the matching helper in the companion object. A constructor and its branch are
 * linked only by that number, so they must change together. The jobs check the stored token on a
 * new thread, size views from measured values, show the soft keyboard, toggle spot visibility and
 * dispatch touch events.
 */
package app.auth

import app.core.AppHolder
import app.icon.StateHolder
import app.network.BackgroundTask
import app.pip.ScreenUtils
import app.pip.SpotViewManager
import com.cydator.sdk.api.GameSpeederSdk
import com.cydator.sdk.api.SdkApi
import com.cydator.sdk.feature.floatview.GmFloatBar
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig
import com.cydator.sdk.feature.view.GmPathRecordSpotView
import com.cydator.sdk.server.model.CheckTokenDto
import com.cydator.sdk.server.model.CheckTokenResultDto
import gamehelper.adapter.RecordItemAdapter
import gamehelper.adapter.RecordVideoAdapter
import gamehelper.dialog.InputDialog
import gamehelper.dialog.InputNameDialog
import gamehelper.dialog.SimulateClickSettingDialog
import gamehelper.ui.UiHelper
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import java.lang.reflect.Method

/**
 * The primary constructor is private, so each kind can only be paired with the target and payload
 * types its own constructor accepts. Payload can be null only for kinds 11 and 14.
 */
class ActionTask private constructor(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val payload: Any?) : Runnable {

    // 0: validate auth token with server
    constructor(target: SdkApi, payload: Context) : this(0, target, payload)
    constructor(target: RecordVideoAdapter.ViewHolder, payload: Bitmap) : this(1, target, payload)
    constructor(target: RecordItemAdapter.ViewHolder, payload: LinearLayout) : this(2, target, payload)
    constructor(target: InputDialog, payload: EditText) : this(3, target, payload)
    constructor(target: InputNameDialog, payload: EditText) : this(4, target, payload)
    /**
     * Kinds 5 and 6 share a target type, and overload resolution picks between them by the
     * payload's static type, FrameLayout or EditText.
     */
    constructor(target: SimulateClickSettingDialog, payload: FrameLayout) : this(5, target, payload)
    constructor(target: SimulateClickSettingDialog, payload: EditText) : this(6, target, payload)
    /**
     * An ImageView argument typed as ImageView selects kind 7 over kind 8. The same view held in a
     * View-typed variable selects kind 8 and sets viewHeight instead.
     */
    constructor(target: GmFloatBar, payload: ImageView) : this(7, target, payload)
    constructor(target: GmFloatBar, payload: View) : this(8, target, payload)
    constructor(target: GmSpaceLinkerConfig, payload: ImageView) : this(9, target, payload)
    constructor(target: View, payload: View) : this(10, target, payload)
    constructor(target: MotionEvent, payload: (() -> Unit)?) : this(11, target, payload)
    constructor(target: Activity, payload: MotionEvent) : this(12, target, payload)
    constructor(target: GmPathRecordSpotView, payload: View) : this(13, target, payload)
    constructor(target: Method, payload: String?) : this(14, target, payload)

    override fun run() {
        when (kind) {
            0 -> runCheck(target as SdkApi, payload as Context)
            1 -> runFillThumb(target as RecordVideoAdapter.ViewHolder, payload as Bitmap)
            2 -> runAdjustName(target as RecordItemAdapter.ViewHolder, payload as LinearLayout)
            3 -> runShowKeyboard(target as InputDialog, payload as EditText)
            4 -> runShowKeyboard(target as InputNameDialog, payload as EditText)
            5 -> runResizeOnConfigChange(target as SimulateClickSettingDialog, payload as FrameLayout)
            6 -> runShowKeyboard(target as SimulateClickSettingDialog, payload as EditText)
            // Measured sizes are zero until the view has been measured, so kinds 7, 8, 10 and 13
            // must run after a layout pass.
            7 -> { (target as GmFloatBar).imageHeight = (payload as ImageView).measuredHeight }
            8 -> { (target as GmFloatBar).viewHeight = (payload as View).measuredHeight }
            9 -> runToggleVisualization(target as GmSpaceLinkerConfig, payload as ImageView)
            10 -> runMatchWidth(target as View, payload as View)
            11 -> runDispatchAndExecute(target as MotionEvent, payload as (() -> Unit)?)
            // Unlike kind 11, this dispatches the event to the given activity unchanged, without
            // setting its source.
            12 -> { (target as Activity).window.decorView.dispatchTouchEvent(payload as MotionEvent) }
            // only reads the point view's measured width
            13 -> { (payload as View).measuredWidth }
            else -> {
                // Only kind 14 reaches this branch. It calls the method with a null receiver and
                // the payload as its single argument, and any exception is swallowed.
                try { (target as Method).invoke(null, payload) } catch (ignored: Exception) {}
            }
        }
    }

    private companion object {
        /**
         * With no stored token, speed is switched off and no request is sent.
         */
        fun runCheck(api: SdkApi, context: Context) {
            val token = StateHolder.token
            if (TextUtils.isEmpty(token)) {
                GameSpeederSdk.disableSpeed()
                return
            }
            val request = CheckTokenDto
                .create(context)
                .setToken(token)
            // The request runs on a new thread rather than the caller's. BackgroundTask gets the
            // URL, the request, a callback from the given api and the result class to parse into.
            Thread(
                BackgroundTask(
                    SdkApi.baseUrl() + "/business/token/check_v2",
                    request,
                    api.ApiCallback(),
                    CheckTokenResultDto::class.java
                )
            )
                .start()
        }

        fun runFillThumb(holder: RecordVideoAdapter.ViewHolder, bitmap: Bitmap) {
            holder.thumbnail?.setImageBitmap(bitmap)
        }

        fun runAdjustName(holder: RecordItemAdapter.ViewHolder, container: LinearLayout) {
            // The name gets the space left of the container minus a 60dp margin. For example, a
            // left edge of 500px at 3x density (60dp = 180px) gives a maxWidth of 320px.
            holder.nameView?.maxWidth = container.left - UiHelper.instance.dpToPx(60f, container.context)
        }

        fun runShowKeyboard(dialog: InputDialog, editText: EditText) {
            // The three keyboard helpers differ only in the dialog type. Each asks for the
            // keyboard with SHOW_IMPLICIT.
            val imm = dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        fun runShowKeyboard(dialog: InputNameDialog, editText: EditText) {
            val imm = dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        fun runShowKeyboard(dialog: SimulateClickSettingDialog, editText: EditText) {
            val imm = dialog.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }

        fun runResizeOnConfigChange(dialog: SimulateClickSettingDialog, content: FrameLayout) {
            // Only landscape is handled. In portrait the content keeps its height.
            if (dialog.activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                return
            }
            val fullHeight = ScreenUtils.getRealScreenHeight(dialog.activity)
            val maxGrowHeight = UiHelper.instance.dpToPx(290f, dialog.activity)
            // The content only grows while it is no taller than 290dp. At 3x density on a
            // 1080px-high screen, 800px content passes the 870px limit and becomes 1080 − 90 =
            // 990px.
            if (content.height <= maxGrowHeight) {
                val lp = content.layoutParams as FrameLayout.LayoutParams
                lp.height = fullHeight - UiHelper.instance.dpToPx(30f, dialog.activity)
                // Reassigning the params is what makes the view lay out again with the new height.
                content.layoutParams = lp
            }
        }

        /**
         * Flips the visual status and the eye icon together, then applies the new state to both
         * the point spot and the swipe spot of every tag. A tag with no view of either kind is
         * skipped.
         */
        fun runToggleVisualization(config: GmSpaceLinkerConfig, statusIv: ImageView) {
            if (config.getVisualStatus()) {
                statusIv.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_eye_close"))
                config.setVisualStatus(false)
                for (markId in config.getTagList()) {
                    val spot = SpotViewManager.instance.getSpot(markId!!)
                    if (spot != null) spot.visibility = View.INVISIBLE
                    val swipe = SpotViewManager.instance.getSwipeSpot(markId)
                    if (swipe != null) swipe.visibility = View.INVISIBLE
                }
            } else {
                statusIv.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_eye_open"))
                config.setVisualStatus(true)
                for (markId in config.getTagList()) {
                    val spot = SpotViewManager.instance.getSpot(markId!!)
                    if (spot != null) spot.visibility = View.VISIBLE
                    val swipe = SpotViewManager.instance.getSwipeSpot(markId)
                    if (swipe != null) swipe.visibility = View.VISIBLE
                }
            }
        }

        fun runMatchWidth(target: View, source: View) {
            val lp = target.layoutParams
            // Copies the measured width of the source, so the target matches its current size
            // rather than its requested one.
            lp.width = source.measuredWidth
            target.layoutParams = lp
        }

        /**
         * The event is tagged as coming from a touchscreen before it reaches the current
         * activity's decor view. If there is no activity, the dispatch is skipped but the action
         * still runs. If the dispatch throws, the action is skipped and the stack trace is
         * printed.
         */
        fun runDispatchAndExecute(event: MotionEvent, action: (() -> Unit)?) {
            val flags = InputDevice.SOURCE_TOUCHSCREEN
            event.setSource(flags)
            try {
                val activity = AppHolder.currentActivity()
                activity?.window?.decorView?.dispatchTouchEvent(event)
                action?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
