/*
 * Runs one of four jobs on whichever thread executes it, chosen by the constructor used: posting a
 * JSON request, downloading a file, scanning a directory for recordings, or filling a list view.
 * The four generic fields hold different types in each mode, and each worker method casts them
 * back in the same slot order its constructor stored them in. Work that touches the UI goes to the
 * main looper. The HTTP job posts its handler tasks there, and the directory scan posts a new
 * mode-3 instance of this class, so the list view is only changed on the main thread.
 */
package app.network;

import app.base.Callback;
import gamehelper.dialog.ModifiedTimeComparator;
import gamehelper.dialog.RecordVideoListDialog;
import app.icon.IconLoader;
import app.icon.RecordTask;
import app.log.DebugLog;
import app.security.HashUtil;
import gamehelper.adapter.RecordVideoAdapter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydator.sdk.api.SdkApi;
import com.cydator.sdk.api.SdkApi.ApiCallback;
import com.cydator.sdk.feature.model.GmVideoModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the job in run. Values 0 to 2 pick a worker, and every other value falls through to
     * the list update.
     */
    public final int mode;
    /**
     * Holds the URL, the dialog or the video list, depending on mode. The next three fields also
     * change type per mode, so a constructor and its worker must agree on the slot order.
     */
    public final Object payload;
    public final Object extra;
    public final Object target;
    public final Object callback;

    /* 模式 0: HTTP 请求任务 */
    public BackgroundTask(String url, Object params, Callback callback, Class<?> responseType) {
        this.mode = 0;
        this.payload = url;
        this.extra = params;
        // The callback goes in target and the response class in callback, which are the slots
        // executeHttpRequest reads them from.
        this.target = callback;
        this.callback = responseType;
    }

    /* 模式 1: 文件下载任务 */
    public BackgroundTask(String url, IconLoader.Callback callback, File tempFile, File targetFile) {
        this.mode = 1;
        this.payload = url;
        this.extra = callback;
        this.target = tempFile;
        this.callback = targetFile;
    }

    /* 模式 2: 视频列表异步加载 */
    public BackgroundTask(RecordVideoListDialog dialog, LinearLayout emptyView,
            ListView listView, RecordVideoAdapter adapter) {
        this.mode = 2;
        this.payload = dialog;
        this.extra = emptyView;
        this.target = listView;
        this.callback = adapter;
    }

    /* 模式 3: UI 线程列表更新 */
    public BackgroundTask(ArrayList<GmVideoModel> videoList, LinearLayout emptyView,
            ListView listView, RecordVideoAdapter adapter) {
        this.mode = 3;
        this.payload = videoList;
        this.extra = emptyView;
        this.target = listView;
        this.callback = adapter;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.executeHttpRequest();
                break;
            case 1:
                this.executeDownload();
                break;
            case 2:
                this.loadVideoList();
                break;
            default:
                this.updateUIList();
                break;
        }
    }

    /**
     * HTTP 请求任务
     */
    private void executeHttpRequest() {
        String url = (String) this.payload;
        Object requestBody = this.extra;
        Callback onApiCallback = (Callback) this.target;
        Class<?> responseClass = (Class<?>) this.callback;

        // Stays null when the POST throws, which skips the parsing and result posting below.
        String response = null;
        try {
            response = HttpClient.postJson(url, requestBody);
        } catch (Exception e) {
            // The failure path requires the callback to be an SdkApi.ApiCallback with a non-null
            // sdkApi. Any other callback type throws ClassCastException here, and a null sdkApi
            // throws from requireNonNull, before anything is posted.
            SdkApi.ApiCallback callback = (ApiCallback) onApiCallback;
            SdkApi sdkApi = callback.sdkApi;
            java.util.Objects.requireNonNull(sdkApi);
            new Handler(Looper.getMainLooper()).post(new RecordTask(sdkApi.context));
        }

        if (response != null) {
            // The parsed object is only used in the debug log; MediaTask receives the raw response
            // text and the class.
            Object result = JsonMapper.fromJson(responseClass, response);
            DebugLog.log("finalRst: " + response + ", result: " + result + ", for url: " + url);

            new Handler(Looper.getMainLooper()).post(
                    new MediaTask(onApiCallback, responseClass, response));
        }
    }

    /**
     * 文件下载任务
     */
    private void executeDownload() {
        String url = (String) this.payload;
        IconLoader.Callback callback = (IconLoader.Callback) this.extra;
        File tempFile = (File) this.target;
        File targetFile = (File) this.callback;

        try {
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url)
                    .openConnection();
            connection.connect();

            // Any status other than 200 reports failure with a null file.
            if (connection.getResponseCode() == java.net.HttpURLConnection.HTTP_OK) {
                java.io.InputStream input = new java.io.BufferedInputStream(connection.getInputStream());
                java.io.FileOutputStream output = new java.io.FileOutputStream(tempFile);

                // Copies the body into the temporary file, up to 1024 bytes per read, until read
                // returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }

                // The download is written to tempFile first and only then given targetFile's name.
                tempFile.renameTo(targetFile);
                output.flush();
                output.close();
                input.close();

                HashUtil.notifyCallback(callback, targetFile, true);
                return;
            }

            HashUtil.notifyCallback(callback, null, false);
        } catch (Exception e) {
            // Connection, read and write errors all end here with the same failure callback as a
            // non-200 reply.
            HashUtil.notifyCallback(callback, null, false);
        }
    }

    /**
     * 视频列表异步加载
     * 读取视频目录中的 mp4 文件并排序，然后切换到 UI 线程更新列表
     */
    private void loadVideoList() {
        RecordVideoListDialog dialog = (RecordVideoListDialog) this.payload;
        LinearLayout emptyView = (LinearLayout) this.extra;
        ListView listView = (ListView) this.target;
        RecordVideoAdapter adapter = (RecordVideoAdapter) this.callback;

        ArrayList<GmVideoModel> videoList = new ArrayList<>();
        String videoDir = dialog.recordDirLazy.getValue();

        File dir = new File(videoDir);
        // A missing path or a plain file yields an empty list, which is still sorted and posted so
        // the empty view appears.
        if (!dir.exists() || !dir.isDirectory()) {
            Log.d("iichen", "Directory does not exist or is not a directory.");
        } else {
            File[] videoFiles = dir.listFiles();
            if (videoFiles != null) {
                for (File file : videoFiles) {
                    // The suffix test is case-sensitive, so clip.mp4 is listed but clip.MP4 and
                    // subfolders are not.
                    if (file.isFile() && file.getName().endsWith(".mp4")) {
                        String fileName = file.getName();
                        String filePath = file.getAbsolutePath();

                        long lastModified = file.lastModified();
                        // The display time uses the device's default locale and time zone,
                        // formatted as year-month-day hour:minute. The raw millisecond value is
                        // kept separately for sorting.
                        String formattedTime = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                                Locale.getDefault()).format(new Date(lastModified));

                        long lastModifiedTime = file.lastModified();
                        // Each file gets a fresh random id on every scan, so the same file has a
                        // different id each time the list is reloaded.
                        String randomId = UUID.randomUUID().toString();

                        videoList.add(new GmVideoModel(fileName, filePath, formattedTime,
                                lastModifiedTime, randomId, false));
                    }
                }
            }
        }

        Collections.sort(videoList, ModifiedTimeComparator.INSTANCE);

        // Wraps the result in a mode-3 task so that updateUIList runs on the main thread.
        new Handler(Looper.getMainLooper()).post(
                new BackgroundTask(videoList, emptyView, listView, adapter));
    }

    /**
     * UI 线程列表更新
     */
    private void updateUIList() {
        ArrayList<GmVideoModel> videoList = (ArrayList<GmVideoModel>) this.payload;
        LinearLayout emptyView = (LinearLayout) this.extra;
        ListView listView = (ListView) this.target;
        ArrayAdapter adapter = (RecordVideoAdapter) this.callback;

        // The result replaces the adapter contents. An empty one shows the empty view instead of
        // the list, a non-empty one the list instead of the empty view.
        adapter.clear();
        if (videoList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.addAll(videoList);
            adapter.notifyDataSetChanged();
        }
    }
}
