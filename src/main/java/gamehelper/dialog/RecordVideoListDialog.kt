/*
 * Shows the recorded videos in a full-screen dialog. onCreateView inflates the layout by name,
 * moves the top bar below the status bar and gives the list an empty adapter plus click and
 * long-click listeners. It then submits a BackgroundTask that receives the adapter, list and empty
 * view. The single-thread executor is shared by that task and the adapter, and is shut down in
 * onDestroy. onStart stretches the window over the screen with a transparent background and hides
 * the system bars.
 */
package gamehelper.dialog

import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import gamehelper.adapter.RecordVideoAdapter
import app.core.AppHolder
import app.resource.ResourceHelper
import app.network.BackgroundTask
import gamehelper.ui.UiHelper.findWidget
import gamehelper.ui.UiHelper.getResourceId
import app.pip.ScreenUtils
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class RecordVideoListDialog : DialogFragment() {

    private var rootView: View? = null

    /**
     * One worker thread, so the loading task and anything else submitted here run one at a time in
     * submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    // Directory holding the recorded videos.
    @JvmField
    val recordDirLazy = lazy {
        // Evaluated only on first access. If externalCacheDir is null, File(null, "record") gives
        // the relative path "record".
        File(AppHolder.app.externalCacheDir, "record").absolutePath
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating by resource name can give null; the run block is then skipped and null is
        // returned, so the dialog has no content view.
        rootView = ResourceHelper.getInstance(activity)?.inflateLayout("gamehelper_float_video_record_list")
        rootView?.run {
            (findWidget<LinearLayout>(this, "float_video_record_list_back")).setOnClickListener(ClickDispatcher(this@RecordVideoListDialog))

            val emptyView = findWidget<LinearLayout>(this, "float_video_record_list_empty")
            val listView = findWidget<ListView>(this, "float_video_record_lv")
            val barFl = findWidget<FrameLayout>(this, "float_video_record_list_bar_fl")
            (barFl.layoutParams as LinearLayout.LayoutParams).apply {
                // Offsets the bar by the status bar height so it sits below it; the params are
                // assigned back so the new margin is applied.
                topMargin = ScreenUtils.getStatusBarHeight(barFl.context)
                barFl.layoutParams = this
            }

            // Starts with an empty list, which the background task is given to fill.
            val videoAdapter = RecordVideoAdapter(
                activity,
                getResourceId("gamehelper_item_record_video"),
                ArrayList(),
                executor
            )

            listView.run {
                // Receives the adapter, empty view and list so a confirmed delete can update all
                // three.
                onItemLongClickListener = RecordVideoLongClickListener(videoAdapter, emptyView, listView)

                onItemClickListener = RecordVideoClickListener(this@RecordVideoListDialog)

                adapter = videoAdapter
            }

            // Loading starts only after the list and its listeners are wired up, and runs off the
            // main thread.
            executor.submit(BackgroundTask(this@RecordVideoListDialog, emptyView, listView, videoAdapter))
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // A window feature must be requested before content is set, and super.onActivityCreated is
        // where the dialog gets its content view, so this call must come first.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops accepting new jobs; jobs already submitted still run.
        executor.shutdown()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            attributes.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
                dimAmount = 0.5f
                // setLayout and the attributes assignment both push the MATCH_PARENT size and the
                // 0.5 dim to the window.
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                attributes = this
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        val realSize = Point()
        ((activity?.getSystemService(Context.WINDOW_SERVICE)) as? WindowManager?)?.defaultDisplay?.getSize(realSize)

        // On API 30 and later the bars are hidden through WindowInsetsController, and a swipe
        // shows them briefly. Older versions use sticky immersive systemUiVisibility flags, which
        // also let the layout extend behind the bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog.window?.decorView?.windowInsetsController?.run {
                hide(WindowInsets.Type.statusBars())
                hide(WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window?.decorView?.run {
                systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            }
        }
    }
}
