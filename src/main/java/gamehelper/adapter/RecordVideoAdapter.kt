/*
 * Shows recorded videos as list rows with a thumbnail, name and time, plus rename and save
 * buttons. Thumbnails are decoded on the injected executor, posted back to the main thread and
 * cached weakly by model id. The holder's modelId stops a late frame from landing on a row that
 * now shows another video. Saving copies the file into the public Movies folder through a
 * MediaTask on the same executor, going first through PermissionFragment when write access is not
 * yet granted. Rename shows InputNameDialog, whose static fields are filled before it is created.
 */
package gamehelper.adapter

import app.core.AppHolder
import app.icon.IconCallback
import gamehelper.dialog.InputNameDialog
import gamehelper.permission.PermissionFragment
import app.network.MediaTask
import gamehelper.ui.UiHelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.cydator.sdk.feature.model.GmVideoModel

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService

class RecordVideoAdapter(context: Context, resource: Int, objects: ArrayList<GmVideoModel>, private val executor: ExecutorService) :
    ArrayAdapter<GmVideoModel>(context, resource, objects) {

    /**
     * Keyed by model id. Weak references let the bitmaps be reclaimed; after that, getView decodes
     * the frame again. The decoding threads write it while the UI thread reads it.
     */
    @JvmField
    val thumbnailCache = ConcurrentHashMap<String, WeakReference<Bitmap>>()

    /**
     * Computed once, on the first read of value.
     */
    @JvmField
    val recordDirectory = lazy { RecordDirProvider() }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val model = getItem(position) as GmVideoModel
        var view = convertView
        val viewHolder: ViewHolder

        if (view == null) {
            view = UiHelper.inflateLayoutWithAttach(
                "gamehelper_item_record_video",
                parent,
                false
            )
            viewHolder = ViewHolder()

            viewHolder.thumbnail = UiHelper.findWidget<ImageView>(
                view,
                "item_record_video_thumbnail"
            )
            viewHolder.renameButton = UiHelper.findWidget<ImageView>(
                view,
                "item_record_video_rename"
            )
            viewHolder.saveButton = UiHelper.findWidget<ImageView>(
                view,
                "item_record_video_save"
            )
            viewHolder.fileName =
                UiHelper.findWidget(view, "item_record_video_filename")
            viewHolder.fileTime =
                UiHelper.findWidget(view, "item_record_video_filetime")
            view!!.tag = viewHolder
        } else {
            viewHolder = view.tag as ViewHolder
        }

        // Set before the thumbnail lookup, so any task still decoding for this row's previous
        // video sees a different id.
        viewHolder.modelId = model.id
        viewHolder.fileName?.text = model.fileName
        viewHolder.fileTime?.text = model.lastModified

        // get() is null both when nothing was cached and when the bitmap was reclaimed; either way
        // the frame is decoded again.
        val cachedThumbnail = thumbnailCache[model.id]?.get()
        if (cachedThumbnail != null) {
            viewHolder.thumbnail?.setImageBitmap(cachedThumbnail)
        } else {
            // A recycled row drops the thumbnail of the video it showed before.
            viewHolder.thumbnail?.setImageDrawable(null)
            executor.submit(createThumbnailTask(model, viewHolder))
        }

        viewHolder.renameButton?.run {
            UiHelper.instance.setOnClick(this) {
                AppHolder.currentActivity()?.run {
                    // Splits at the last dot: "clip.v2.mp4" gives ext "mp4" and old "clip.v2",
                    // while a name with no dot gives empty strings for both.
                    val ext = model.fileName.substringAfterLast('.', "")
                    val old = model.fileName.substringBeforeLast('.', "")
                    val fragmentManager = fragmentManager
                    val renameCallback = RenameVideoAction(model, ext, this@RecordVideoAdapter)
                    // The dialog takes its callback and starting name from these static fields, so
                    // they are set before it is created and shown.
                    InputNameDialog.onSaveCallback = renameCallback
                    InputNameDialog.currentName = old
                    InputNameDialog().apply {
                        options.gravity = Gravity.CENTER
                        options.fragmentManager = fragmentManager
                        options.focusViewId = UiHelper.instance.getResourceHelper().getId("et_input")
                    }.showDialog()
                }
            }
        }

        viewHolder.saveButton?.also {
            UiHelper.instance.setOnClick(
                it
            ) {
                // isSave marks a save in progress and is set before any work starts, so a second
                // tap only shows a toast.
                if (model.isSave) {
                    UiHelper.showToastWithDuration(
                        "正在保存中...",
                        0,
                        1
                    )
                } else {
                    model.isSave = true
                    UiHelper.showToastWithDuration(
                        "开始保存~",
                        0,
                        1
                    )
                    val file =
                        File(model.filePath)
                    val callback = SaveVideoAction(model)
                    AppHolder.currentActivity()?.run {
                        val movie = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_MOVIES
                        )
                        // Named video_<current millis>.mp4, so saves made in different
                        // milliseconds get distinct names.
                        val galleryFile = File(movie, "video_" + System.currentTimeMillis() + ".mp4")
                        if (hasPermission()) {
                            saveVideoToGallery(file, galleryFile, callback)
                        } else {
                            // Without permission, the pending save is parked in the static
                            // listener and a headless PermissionFragment is added, tagged with the
                            // activity's class name; commitAllowingStateLoss does not throw if the
                            // activity's state was already saved.
                            PermissionFragment.listener =
                                IconCallback(this@RecordVideoAdapter, file, galleryFile, callback)
                            fragmentManager
                                .beginTransaction()
                                .add(
                                    PermissionFragment(),
                                    localClassName
                                )
                                .commitAllowingStateLoss()
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * Example: on API 26 the result is true only when WRITE_EXTERNAL_STORAGE is granted, while on
     * API 21 or API 30 it is always true.
     */
    private fun hasPermission(): Boolean {
        // Below API 23 permissions are granted at install, so no runtime check applies. From API 29
        // the MediaStore insert of the save needs no permission.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                context
                    .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    class ViewHolder {
        var thumbnail: ImageView? = null
        var fileName: TextView? = null
        var fileTime: TextView? = null

        var renameButton: ImageView? = null
        var saveButton: ImageView? = null

        // The video the row shows now; a late thumbnail of another video is not set.
        var modelId: String? = null
    }

    /**
     * If the source is missing or submitting throws IOException, callback is invoked here at once
     * instead of by the task. The callback gets whether the copy was saved.
     */
    fun saveVideoToGallery(file: File, galleryFile: File, callback: (Boolean) -> Unit) {
        if (file.exists()){
            try {
                // The copy runs on the same executor as thumbnail decoding.
                executor.submit(MediaTask(galleryFile, file, callback))
            } catch (e: IOException) {
                Log.e("devuser", "Error updating video to gallery: ${e.message}")
                callback(false)
            }
        } else{
            Log.e("devuser", "Video file does not exist: ${file.absolutePath}")
            callback(false)
        }
    }

    /**
     * Runs on an executor thread; only the final view update is posted to the main thread.
     */
    private fun createThumbnailTask(model: GmVideoModel, viewHolder: ViewHolder) = Runnable {
        val videoPath = model.filePath
        val videoFile = File(videoPath)
        // A missing file or a null frame leaves the row blank and caches nothing, so the next bind
        // tries again.
        if (videoFile.exists()) {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            val bitmap = try {
                mediaMetadataRetriever.setDataSource(videoPath)
                // The time is in microseconds, so this asks for the sync frame closest to 1 ms
                // into the video.
                mediaMetadataRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            } finally {
                mediaMetadataRetriever.release()
            }

            if (bitmap != null) {
                // Views may only be touched on the main thread, and the id check runs there
                // against the row's current modelId.
                AppHolder.mainThreadHandler.post {
                    if (viewHolder.modelId == model.id) viewHolder.thumbnail?.setImageBitmap(bitmap)
                }
                thumbnailCache[model.id] = WeakReference(bitmap)
            }
        }
    }

}
