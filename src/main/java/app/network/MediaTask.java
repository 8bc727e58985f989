/*
 * Runnable that carries one of five jobs: checking a token reply, making a video thumbnail, saving
 * a recorded video to the gallery, running a three-second countdown ring, and animating a record
 * spot. Each constructor fixes mode and packs its three arguments into the untyped target, first
 * and second fields. run casts them back according to mode, so each field's type depends entirely
 * on which constructor built the object. Work that touches views or callers is handed to the main
 * looper through Handler posts.
 */
package app.network;

import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.auth.ActionTask;
import app.base.Callback;
import app.icon.RecordTask;
import app.pip.AnimUtils;
import gamehelper.adapter.RecordVideoAdapter;
import gamehelper.recording.CountDownEndAction;
import gamehelper.ui.UiHelper;
import kotlin.io.FilesKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import app.core.AppHolder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;

import com.cydator.sdk.api.GameSpeederSdk;
import com.cydator.sdk.api.SdkApi;
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;
import com.cydator.sdk.feature.model.GmVideoModel;
import com.cydator.sdk.feature.view.GmCircleProgressBar;
import com.cydator.sdk.feature.view.GmPathRecordSpotView;
import com.cydator.sdk.server.model.CheckTokenResultDto;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

public final class MediaTask implements Runnable {
	/**
	 * 0 is the token check, 1 the thumbnail, 2 the gallery save and 3 the countdown; any other
	 * value runs the spot animation. The value is fixed by the constructor used.
	 */
	public final int mode;
	public final Object target;
	public final Object first;
	public final Object second;

	/**
	 * For mode 0 the callback must also be an SdkApi.ApiCallback and the parsed result must be a
	 * CheckTokenResultDto; otherwise run fails with a ClassCastException.
	 */
	public MediaTask(Callback callback,Class<?> clazz,String result){
		this.mode = 0;
		this.target = callback;
		this.first = clazz;
		this.second = result;
	}

	public MediaTask(RecordVideoAdapter adapter,GmVideoModel videoModel,RecordVideoAdapter.ViewHolder holder){
		this.mode = 1;
		this.target = adapter;
		this.first = videoModel;
		this.second = holder;
	}

	public MediaTask(File newFile,File videoFile,Function1<? super Boolean, Unit> saveCallback){
		this.mode = 2;
		this.target = newFile;
		this.first = videoFile;
		this.second = saveCallback;
	}
	public MediaTask(GmCircleProgressBar circleProgressBar, GmSimulateClickRecordFloatBar gmSimulateClickRecordFloatBar, View countDownView){
		this.mode = 3;
		this.target = circleProgressBar;
		this.first = gmSimulateClickRecordFloatBar;
		this.second = countDownView;
	}
	public MediaTask(View view,GmPathRecordSpotView pathRecordSpotView,Ref.LongRef duration){
		this.mode = 4;
		this.target = view;
		this.first = pathRecordSpotView;
		this.second = duration;
	}

	@Override
	public final void run() {
        switch (mode) {
		case 0: {
			Callback callback = (Callback) target;
			Object result = JsonMapper.fromJson((Class<?>) first, (String) second);
			SdkApi.ApiCallback apiCallback = (SdkApi.ApiCallback) callback;
			Objects.requireNonNull(apiCallback);
			// Non-empty data marks the token as confirmed by setting tokenState to 0, the value
			// FrameTimer.toggle requires before it starts speed-up. Otherwise a RecordTask built
			// from the SdkApi context is posted to the main thread.
			if (!TextUtils.isEmpty(((CheckTokenResultDto) result).getData())) {
				GameSpeederSdk.tokenState = 0;
			} else {
				SdkApi api = apiCallback.sdkApi;
				int state = SdkApi.state;
				Objects.requireNonNull(api);
				Handler handler = new Handler(Looper.getMainLooper());
				Context context = api.context;
				handler.post(new RecordTask(context));
			}
			break;
		}
		case 1: {
			RecordVideoAdapter adapter = (RecordVideoAdapter)target;
			GmVideoModel item = (GmVideoModel)first;
			RecordVideoAdapter.ViewHolder holder = (RecordVideoAdapter.ViewHolder)second;
			Intrinsics.checkNotNullParameter(adapter, "this$0");
			Intrinsics.checkNotNullParameter(item, "$item");
			Intrinsics.checkNotNullParameter(holder, "$viewHolder");
			String filePath = item.getFilePath();
			Bitmap bitmap = null;
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(filePath);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// METADATA_KEY_DURATION is in milliseconds and getFrameAtTime takes microseconds,
				// so ms*1000/2 picks the midpoint. A duration of "8000" gives 4,000,000 µs, the
				// frame near 4 s; a missing duration gives frame 0. A non-numeric duration throws,
				// is logged, and produces no thumbnail.
				long frameTime = (duration == null ? 0L : Long.parseLong(duration)) * 1000 / 2;
				// OPTION_CLOSEST_SYNC takes the nearest key frame rather than the exact time.
				bitmap = retriever.getFrameAtTime(frameTime, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
				// Scales the frame to 120×65 px; OPTIONS_RECYCLE_INPUT frees the full-size frame.
				bitmap = ThumbnailUtils.extractThumbnail(bitmap, 120, 65, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			} catch(Exception e) {
				Log.d("iichen", ">>>>>>>> " + e.getMessage());
			} finally {
				// Releasing in finally frees the retriever even after an error; a failure of
				// release itself is ignored.
				try { retriever.release(); } catch(Exception ignored) { }
			}

            if (bitmap != null) {
                // The bitmap is cached weakly under the item id, so it can be reclaimed once
                // nothing else holds it. The ActionTask posted to the main thread shows it in the
                // holder. When no bitmap was made, nothing is cached or posted.
                adapter.thumbnailCache.put(item.getId(), new WeakReference<Bitmap>(bitmap));
                new Handler(Looper.getMainLooper()).post(new ActionTask(holder, bitmap));
            }
            break;
        }
		case 2: {
			File newFile = (File)target;
			File videoFile = (File)first;
			Function1<? super Boolean, Unit> saveCallback = (Function1<? super Boolean, Unit>)second;
			Intrinsics.checkNotNullParameter(newFile, "$newFile");
			Intrinsics.checkNotNullParameter(videoFile, "$videoFile");
			Intrinsics.checkNotNullParameter(saveCallback, "$saveCallback");
			Exception failure;
            try {
                // Below Android 10 the file is copied straight to newFile's path (overwrite
                // allowed, 8 KiB buffer). From Android 10 on, the video is written through
                // MediaStore into the Movies folder as video/mp4, under newFile's name. In both
                // branches an existing newFile means no copy is made, but success is still
                // reported.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					if (!newFile.exists()) {
						FilesKt.copyTo(videoFile, newFile, true, 8192);
					}
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFile.getName());
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
					newFile.exists();
					videoFile.getName();
                    if (!newFile.exists()) {
                        ContentResolver contentResolver = AppHolder.getApp().getContentResolver();

                        // insert creates the gallery entry and returns its URI, or null if the
                        // insert is refused; null takes the failure path through the exception
                        // below.
                        Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        Objects.toString(uri);

                        if (uri != null) {
                            OutputStream outputStream = contentResolver.openOutputStream(uri);
                            try {
                                FileInputStream fileInputStream = new FileInputStream(videoFile);
                                try {
                                    Intrinsics.checkNotNull(outputStream);
                                    // closeFinally closes each stream and attaches any pending
                                    // error as suppressed, so both streams close, input before
                                    // output, whether the copy succeeds or fails.
                                    ByteStreamsKt.copyTo(fileInputStream, outputStream, 8192);
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(fileInputStream, th);
                                    throw th;
                                }
                                CloseableKt.closeFinally(fileInputStream, null);
                            } catch (Throwable th) {
                                CloseableKt.closeFinally(outputStream, th);
                                throw th;
                            }
                            CloseableKt.closeFinally(outputStream, null);
                        } else {
                            throw new IllegalStateException("the gallery refused the video");
                        }
                    }
                }

				// On success, posts a RecordTask holding the callback to the main thread, then
				// asks the media scanner to index newFile's path.
				new Handler(Looper.getMainLooper()).post(new RecordTask(saveCallback));

				MediaScannerConnection.scanFile(AppHolder.getApp(),
						new String[]{newFile.getAbsolutePath()}, null, null);
				return;
			} catch (Exception e3) {

				failure = e3;
			}
            // Any Exception ends up here: it is logged, and the callback gets false on the main
            // thread.
            Log.e("iichen", "insert video to gallery: " + failure.getMessage());
            new Handler(Looper.getMainLooper()).post(() -> saveCallback.invoke(false));
            break;
        }
		case 3: {
			GmCircleProgressBar progressBar = (GmCircleProgressBar)target;
			GmSimulateClickRecordFloatBar floatBar = (GmSimulateClickRecordFloatBar)first;
			View countDownView = (View)second;
            Intrinsics.checkNotNullParameter(progressBar, "$this_apply");
            Intrinsics.checkNotNullParameter(floatBar, "this$0");
            Intrinsics.checkNotNullParameter(countDownView, "$countDownView");
            final Function0 endAction = new CountDownEndAction(floatBar, countDownView);

            // The ring animates from 0 to 100 over 3000 ms. On each frame the progress, the 3000
            // ms length, the maximum of 100 and a CountDownEndAction go to
            // GmCircleProgressBar.onProgressUpdate. The animator is then kept in the bar's
            // progressAnimator field.
            ValueAnimator ani = ValueAnimator.ofFloat(0.0F, 100.0F);
            ani.setDuration(3000);
            ani.addUpdateListener(animation -> GmCircleProgressBar.onProgressUpdate(progressBar, 3000L, 100.0F, endAction, animation));
            ani.start();
            progressBar.progressAnimator = ani;
			break;
		}
		default: {
			View view = (View)target;
			GmPathRecordSpotView spotView = (GmPathRecordSpotView)first;
			Ref.LongRef duration = (Ref.LongRef)second;
            Intrinsics.checkNotNullParameter(view, "$view");
            Intrinsics.checkNotNullParameter(spotView, "this$0");
            Intrinsics.checkNotNullParameter(duration, "$duration");
            // Mode 4, or any unknown mode, finds the "point" widget inside view, which must be an
            // ImageView. It passes that widget, the spot view's playing state, duration.element
            // and the float pairs {0.8, 1.0} and {2.0, 1.0} to AnimUtils.animateScaleAndColor.
            AnimUtils.INSTANCE.animateScaleAndColor((ImageView) UiHelper.findWidget(view, "point"), spotView.playing, duration.element,
                    new float[]{0.8f, 1.0f}, new float[]{2.0f, 1.0f});
        }
		}
	}
}
