package app.pip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.Log;

import gamehelper.adapter.RecordDirProvider;
import gamehelper.recorder.ScreenRecorder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.IntRef;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Answer of the screen-capture consent. On consent it creates the recorder for the chosen tier,
 * writing an mp4 named by time into <externalCacheDir>/record, keeps it in ScreenRecorderHolder,
 * starts it and tells the listener. A refusal records nothing.
 */
public final class ScreenRecordPermissionCallback extends Lambda<Unit> implements Function2<Integer, Intent, Unit> {
    public final Activity activity;
    public final Function0<Unit> listener;
    public final IntRef bitRate;
    public final IntRef frameRate;
    public final IntRef quality;

    public ScreenRecordPermissionCallback(Activity activity, Function0<Unit> listener, IntRef bitRate, IntRef frameRate, IntRef quality) {
        // 2 is the arity the Kotlin Lambda base reports for this two-argument function.
        super(2);
        this.activity = activity;
        this.listener = listener;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        this.quality = quality;
    }

    @Override
    public Unit invoke(Integer resultCode, Intent data) {
        // A refused or cancelled consent gives nothing to record.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return Unit.INSTANCE;
        }
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        MediaProjection projection = manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            return Unit.INSTANCE;
        }
        File dir = new File(RecordDirProvider.INSTANCE.invoke());
        // Named by local time to the second, as yyyyMMdd_HHmmss.mp4; two starts within the same
        // second get the same name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
        ScreenRecorder recorder = new ScreenRecorder(activity, projection, new File(dir, name),
                bitRate.element, frameRate.element, quality.element);
        try {
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e("devuser", "screen record start: " + e.getMessage());
            // Stopped on failure; it is not kept in the holder and the listener is not told.
            recorder.stop();
            return Unit.INSTANCE;
        }
        // Stored before the listener runs, so the listener finds it in ScreenRecorderHolder.
        ScreenRecorderHolder.recorder = recorder;
        listener.invoke();
        return Unit.INSTANCE;
    }
}
