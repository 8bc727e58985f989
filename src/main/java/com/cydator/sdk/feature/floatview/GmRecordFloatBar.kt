package com.cydator.sdk.feature.floatview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import gamehelper.dialog.PayloadClickDispatcher
import gamehelper.recording.MenuToggleListener
import gamehelper.recording.RecordStartListener
import gamehelper.recording.RecordStopListener
import gamehelper.recording.TimerRunnable
import gamehelper.ui.UiHelper

import kotlin.jvm.internal.Ref

import java.lang.ref.WeakReference

/**
 * The floating screen-record bar. Collapsed it is one button; its menu starts a recording or closes
 * the bar; while recording it shows the elapsed time and a stop button. With the overlay
 * permission it is an overlay window, otherwise a window of the activity it was built with.
 */
@SuppressLint("ViewConstructor")
class GmRecordFloatBar(context: Context) : FrameLayout(context) {

    lateinit var windowManager: WindowManager

    lateinit var params: WindowManager.LayoutParams

    /**
     * Runs after the bar has been removed by its close button.
     */
    @JvmField
    var onClose: (() -> Unit)? = null

    private val handler = Handler(Looper.getMainLooper())

    init {
        UiHelper.inflateLayout("gamehelper_float_video_record", this)
        val floatVideoRecordEnter = UiHelper.findWidget<ImageView>(this, "float_video_record_enter")
        val floatVideoRecordMenuLl = UiHelper.findWidget<LinearLayout>(this, "float_video_record_menu_ll")
        val floatVideoRecordPlayLl = UiHelper.findWidget<LinearLayout>(this, "float_video_record_play_ll")
        val timeView = UiHelper.findWidget<TextView>(this, "float_video_record_time")
        val startTime = Ref.LongRef()
        val runnable = TimerRunnable(timeView, startTime, handler)

        floatVideoRecordEnter.setOnClickListener(MenuToggleListener(floatVideoRecordEnter, floatVideoRecordMenuLl))
        UiHelper.findWidget<View>(this, "float_video_record_collapse")
            .setOnClickListener(MenuToggleListener(floatVideoRecordMenuLl, floatVideoRecordEnter))
        UiHelper.findWidget<View>(this, "float_video_record_start")
            .setOnClickListener(RecordStartListener(floatVideoRecordMenuLl, floatVideoRecordPlayLl, startTime, handler, runnable))
        UiHelper.findWidget<View>(this, "float_video_record_stop")
            .setOnClickListener(RecordStopListener(floatVideoRecordPlayLl, floatVideoRecordMenuLl, handler))
        UiHelper.findWidget<View>(this, "float_video_record_close").setOnClickListener(PayloadClickDispatcher(handler, this))

        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        params = WindowManager.LayoutParams().apply {
            type = when {
                !overlayGranted -> WindowManager.LayoutParams.TYPE_APPLICATION
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else -> @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            gravity = Gravity.START or Gravity.TOP
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = 0
            y = resources.displayMetrics.heightPixels / 3
        }
    }

    companion object {
        /**
         * The host whose class name the panel put on the blacklist; the close button takes it off.
         */
        @JvmField
        var contextRef: WeakReference<Context>? = null

        /**
         * Whether the close button takes the app context's class name off the blacklist instead.
         */
        @JvmField
        var useAppContext = false

        /**
         * Whether the bar is an overlay window (the overlay permission was granted).
         */
        @JvmField
        var overlayGranted = false
    }
}
