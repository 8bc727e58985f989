package gamehelper.dialog;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cydator.sdk.feature.model.GmVideoModel;

import app.box.BallController;
import gamehelper.ui.UiHelper;
import host.GalleryProvider;
import host.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorded-video list as a player uses it, from the screen-record panel's "my videos" button.
 * The panel is shown the way the box's screen-record tile shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordVideosTest {

    /**
     * Writes a small file into the external cache's "record" folder, where the list reads from.
     * Callers pass distinct modified times because the tests expect the list newest first.
     */
    private static File video(Activity activity, String name, long modified) throws IOException {
        File dir = new File(activity.getExternalCacheDir(), "record");
        // mkdirs returns false when the folder already exists. The result is ignored, so calling
        // this once per video is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("video " + name).getBytes());
        }
        // Set only after the stream is closed, since writing to the file would move its modified
        // time again.
        file.setLastModified(modified);
        return file;
    }

    /** Runs the main looper until the list's background load has posted its rows. */
    private static ListView openList(Activity activity, int rows) throws InterruptedException {
        BallController.getInstance().openScreenRecord(activity);
        ShadowLooper.idleMainLooper();
        ScreenRecordPanel panel = (ScreenRecordPanel) activity.getFragmentManager().findFragmentByTag("screen_record_panel");
        UiHelper.findWidget(panel.rootView, "screen_record_video").performClick();
        ShadowLooper.idleMainLooper();
        Fragment list = activity.getFragmentManager().findFragmentByTag("screen_record_list_dialog");
        ListView listView = UiHelper.findWidget(list.getView(), "float_video_record_lv");
        // The list loads off the main thread, so this polls up to 200 × 10 ms, about 2 s, and
        // stops once the count reaches rows. On a timeout it returns anyway, and the caller's
        // count assert reports the shortfall.
        for (int i = 0; i < 200 && listView.getAdapter().getCount() < rows; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A ListView creates its child rows only in layout; without this pass getChildAt returns
        // null.
        layout(listView);
        return listView;
    }

    private static void layout(View view) {
        // Exact measure specs make the list take the full 1080×1920 whatever its layout params
        // say.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static String name(ListView listView, int position) {
        // Assumes the adapter's items are GmVideoModel; any other item type throws
        // ClassCastException here.
        return ((GmVideoModel) listView.getAdapter().getItem(position)).getFileName();
    }

    private static void waitForToast(String text) throws InterruptedException {
        // The same 2 s poll as openList. The assert afterwards puts the last toast seen into the
        // failure message.
        for (int i = 0; i < 200 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsRenamesDeletesAndSaves() throws Exception {
        // MediaStore URIs use the authority "media", so the save below writes into this provider
        // and the query reads it back.
        Robolectric.setupContentProvider(GalleryProvider.class, "media");
        Activity activity = GameHost.start().activity();
        long now = System.currentTimeMillis();
        // The times are 3,000 s, 2,000 s and 1,000 s ago. notes.txt is the newest file but is not
        // .mp4, so the list must still hold 3 rows.
        video(activity, "old.mp4", now - 3_000_000);
        File middle = video(activity, "middle.mp4", now - 2_000_000);
        File newest = video(activity, "newest.mp4", now - 1_000_000);
        video(activity, "notes.txt", now);
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Only newest.mp4 has a frame. Middle therefore has no thumbnail, which the row-reuse
        // check below relies on.
        ShadowMediaMetadataRetriever.addFrame(newest.getAbsolutePath(), 1000, frame);

        ListView listView = openList(activity, 3);
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("newest.mp4", name(listView, 0));
        assertEquals("middle.mp4", name(listView, 1));
        assertEquals("old.mp4", name(listView, 2));
        View first = listView.getChildAt(0);
        assertEquals("newest.mp4", ((TextView) UiHelper.findWidget(first, "item_record_video_filename")).getText().toString());
        // The thumbnail arrives after the row is bound, so this polls like openList.
        for (int i = 0; i < 200 && ((ImageView) UiHelper.findWidget(first, "item_record_video_thumbnail")).getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) UiHelper.findWidget(first, "item_record_video_thumbnail")).getDrawable()).getBitmap();
        // A width of 16 shows that the shown bitmap is the registered 16×9 frame.
        assertEquals(16, thumbnail.getWidth());
        // A row scrolled out and reused for a video without a thumbnail keeps none of the old one.
        View row = listView.getAdapter().getView(0, null, listView);
        // Passing row as convertView rebinds the view of position 0 to position 1, as a scrolled
        // ListView does.
        listView.getAdapter().getView(1, row, listView);
        // Gives thumbnail work started by either getView time to finish before the check.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        assertNull(((ImageView) UiHelper.findWidget(row, "item_record_video_thumbnail")).getDrawable());

        // Rename the middle one: an empty name is refused, then "clip" renames the file.
        UiHelper.findWidget(listView.getChildAt(1), "item_record_video_rename").performClick();
        // The dialog shows the keyboard 100 ms after it opens, while the player reads it.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        InputNameDialog input = (InputNameDialog) activity.getFragmentManager().findFragmentByTag("user01");
        EditText editText = UiHelper.findWidget(input.getView(), "et_input");
        // The field is prefilled with the name without its extension.
        assertEquals("middle", editText.getText().toString());
        editText.setText("");
        UiHelper.findWidget(input.getView(), "save_ok").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请输入文件名称", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isAdded());
        editText.setText("clip");
        UiHelper.findWidget(input.getView(), "save_ok").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertFalse(middle.exists());
        // Entering "clip" keeps the .mp4 extension.
        assertTrue(new File(middle.getParentFile(), "clip.mp4").exists());
        // The renamed row shows its new name only after another layout pass rebinds the visible
        // rows.
        layout(listView);
        assertEquals("clip.mp4", ((TextView) UiHelper.findWidget(listView.getChildAt(1), "item_record_video_filename")).getText().toString());

        // Delete the oldest one with a long press and the confirm dialog.
        listView.getOnItemLongClickListener().onItemLongClick(listView, listView.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        TipDialog confirm = null;
        // Keeps the last TipDialog found. If none is found, confirm stays null and the next line
        // throws.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof TipDialog) confirm = (TipDialog) fragment;
        }
        assertEquals("确定删除视频?", ((TextView) UiHelper.findWidget(confirm.getView(), "content")).getText().toString());
        UiHelper.findWidget(confirm.getView(), "confirm").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(middle.getParentFile(), "old.mp4").exists());
        assertEquals(2, listView.getAdapter().getCount());

        // Save the newest one into the gallery's Movies.
        UiHelper.findWidget(listView.getChildAt(0), "item_record_video_save").performClick();
        waitForToast("保存成功！");
        // The gallery was empty before, so the first row is the video just saved.
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Movies", cursor.getString(cursor.getColumnIndexOrThrow("relative_path")));
            // The saved name is video_ plus digits, not the source file's name.
            assertTrue(cursor.getString(cursor.getColumnIndexOrThrow("_display_name")).matches("video_\\d+\\.mp4"));
            // An equal size shows the whole file was copied.
            assertEquals(newest.length(), cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
        }

        // The gallery's storage fails (its folder is gone, a file stands there): the save says so.
        File gallery = new File(activity.getCacheDir(), "gallery");
        // listFiles gives null when the folder is missing, so this needs the save above to have
        // created it. The folder must be emptied first, since delete refuses a folder with files
        // in it.
        for (File saved : gallery.listFiles()) saved.delete();
        // A plain file where the folder was makes the next write into the gallery fail.
        assertTrue(gallery.delete() && gallery.createNewFile());
        // After the delete, child 1 is clip.mp4.
        UiHelper.findWidget(listView.getChildAt(1), "item_record_video_save").performClick();
        waitForToast("保存失败");
    }

    @Test
    public void playerPausesSeeksAndReplays() throws Exception {
        Activity activity = GameHost.start().activity();
        File file = video(activity, "game.mp4", System.currentTimeMillis());
        ListView listView = openList(activity, 1);

        listView.performItemClick(listView.getChildAt(0), 0, 0);
        ShadowLooper.idleMainLooper();
        VideoPlayerDialog player = (VideoPlayerDialog) activity.getFragmentManager().findFragmentByTag("GmRecordVideoPlayDialogFragment");
        View root = player.getView();
        VideoView videoView = UiHelper.findWidget(root, "float_video_record_play_videoview");
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(file.getAbsolutePath(), video.getVideoPath());

        // The media framework prepares the 10 s video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(file.getAbsolutePath());
        mediaPlayer.prepare();
        // The VideoView shadow keeps its own duration, separate from the MediaPlayer's. The player
        // screen reads it there.
        video.setDuration(10_000);
        // ShadowVideoView never prepares by itself, so the prepared callback is run by hand.
        video.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // 10,000 ms shows as minutes:seconds, "00:10".
        assertEquals("00:10", ((TextView) UiHelper.findWidget(root, "float_video_record_play_progress_totalTime")).getText().toString());

        // The controls hide after three seconds and a tap on the video brings them back.
        View controls = UiHelper.findWidget(root, "float_video_record_play_progress_fl");
        // Advancing the clock 3 s runs the delayed hide.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        // The controls must come back at once, without a looper idle.
        videoView.performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());

        // Pause.
        UiHelper.findWidget(root, "float_video_record_play_progress_status").performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());

        // Seek to 4 s by dragging the bar: playback goes on from there.
        SeekBar seekBar = UiHelper.findWidget(root, "float_video_record_play_progress_seekbar");
        // The listener is taken from the shadow so that start and stop of a drag can be played
        // around setProgress.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        // Progress is in ms: 4,000 shows as "00:04".
        seekBar.setProgress(4_000);
        drag.onStopTrackingTouch(seekBar);
        ShadowLooper.idleMainLooper();
        assertEquals(4_000, videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals("00:04", ((TextView) UiHelper.findWidget(root, "float_video_record_play_progress_curTime")).getText().toString());

        // At the end the replay overlay shows; replay starts again.
        video.getOnCompletionListener().onCompletion(mediaPlayer);
        View replay = UiHelper.findWidget(root, "float_video_record_play_replay_fl");
        assertEquals(View.VISIBLE, replay.getVisibility());
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        UiHelper.findWidget(root, "float_video_record_play_replay").performClick();
        assertEquals(View.GONE, replay.getVisibility());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
