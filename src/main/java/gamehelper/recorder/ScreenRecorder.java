package gamehelper.recorder;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import app.pip.ScreenRecorderHolder;

import java.io.File;
import java.io.IOException;

/**
 * One screen recording: the MediaProjection mirrors the screen into a virtual display whose
 * surface is the MediaRecorder's input, encoded as H.264 into an mp4 file. The video size keeps
 * the screen's aspect ratio with the tier's CamcorderProfile height as its short side, never
 * larger than the screen.
 */
public final class ScreenRecorder {
    public final MediaProjection projection;
    public final File outputFile;
    public final int bitRate;
    public final int frameRate;
    public final int width;
    public final int height;
    public final int densityDpi;

    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;

    public ScreenRecorder(Context context, MediaProjection projection, File outputFile, int bitRate, int frameRate, int quality) {
        this.projection = projection;
        this.outputFile = outputFile;
        this.bitRate = bitRate;
        this.frameRate = frameRate;
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        // A tier larger than the screen is capped. For example, 2K on a screen 1080 pixels wide
        // records at 1080.
        int videoShort = Math.min(shortSide(quality), screenShort);
        // Encoders want even sizes.
        videoShort -= videoShort % 2;
        // Keeps the screen's ratio. For example, a 1080x2400 screen at 720P gives videoShort 720
        // and videoLong round(720 * 2400 / 1080) = 1600, so 720x1600.
        int videoLong = Math.round((float) videoShort * screenLong / screenShort);
        // Rounds an odd result down, for example 1601 to 1600.
        videoLong -= videoLong % 2;
        // A square screen counts as portrait.
        boolean portrait = metrics.heightPixels >= metrics.widthPixels;
        this.width = portrait ? videoShort : videoLong;
        this.height = portrait ? videoLong : videoShort;
        // The virtual display uses the real density, so content lays out as it does on screen.
        this.densityDpi = metrics.densityDpi;
    }

    /**
     * The short side in pixels of a CamcorderProfile quality.
     */
    private static int shortSide(int quality) {
        switch (quality) {
            case CamcorderProfile.QUALITY_480P:
                return 480;
            case CamcorderProfile.QUALITY_720P:
                return 720;
            case CamcorderProfile.QUALITY_2K:
                return 1440;
            default:
                // Any other value, QUALITY_1080P included, gives 1080.
                return 1080;
        }
    }

    public void start() throws IOException {
        File dir = outputFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        MediaRecorder recorder = new MediaRecorder();
        mediaRecorder = recorder;
        // MediaRecorder needs source, then output format, then encoder and sizes, then prepare.
        // Reordering these calls throws IllegalStateException.
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(width, height);
        recorder.setVideoFrameRate(frameRate);
        recorder.setVideoEncodingBitRate(bitRate);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        // mediaRecorder is set before prepare, so if this or a later step throws, stop() can still
        // find and release it.
        recorder.prepare();
        // Android 14 and later refuse a capture whose projection has no callback.
        projection.registerCallback(new MediaProjection.Callback() {
            @Override
            public void onStop() {
                // Runs when the projection ends, including through stop() itself calling
                // projection.stop. That second entry returns at once because mediaRecorder is
                // already null. The handler passed below delivers this on the main thread.
                stop();
            }
        }, new Handler(Looper.getMainLooper()));
        // The recorder's input surface exists only after prepare, so this has to follow it.
        virtualDisplay = projection.createVirtualDisplay("gamehelper_screen_record", width, height, densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
        // Set only after start succeeds. An exception above leaves the holder state unchanged.
        ScreenRecorderHolder.state = 0;
    }

    /**
     * Ends the recording and frees the capture; a second call does nothing.
     */
    public void stop() {
        MediaRecorder recorder = mediaRecorder;
        if (recorder == null) {
            return;
        }
        // Cleared before stopping, so a reentrant call through the projection callback returns at
        // once.
        mediaRecorder = null;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file holds no video.
            Log.e("devuser", "screen record stop: " + e.getMessage());
            outputFile.delete();
        }
        recorder.release();
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        projection.stop();
        // The holder is cleared only if it still points at this recorder, so a newer recording
        // registered there is left alone.
        if (ScreenRecorderHolder.recorder == this) {
            ScreenRecorderHolder.recorder = null;
        }
        ScreenRecorderHolder.state = 1;
    }
}
