package gamehelper.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.cydator.sdk.feature.floatview.GmRecordFloatBar;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import com.cydator.sdk.feature.model.RecordBean;
import com.cydator.sdk.feature.model.RecordList;
import gamehelper.callback.InputCallback;
import app.core.AppHolder;
import gamehelper.floatbar.FloatBarHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.Unit;
import app.pip.ClickRecordStore;
import app.pip.ScreenRecorderHolder;
import gamehelper.recording.SpaceLinker;
import gamehelper.ui.UiHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;

/**
 * One click listener shared by several dialogs. The constructor overload fixes clickType and the
 * types that owner and payload are cast back to in onClick: 0 is ClickTimeDialog with long[], 1 is
 * EditText with InputDialog, 2 is VideoPlayerDialog with ImageView, 3 is EditText with
 * InputNameDialog, and any other value is Handler with GmRecordFloatBar.
 */
public final class PayloadClickDispatcher implements View.OnClickListener {
    // selects which of the dialog actions this listener performs
    public final int clickType;
    public final Object owner;
    public final Object payload;

    public PayloadClickDispatcher(VideoPlayerDialog owner, ImageView payload) {
        clickType = 2;
        this.owner = owner;
        this.payload = payload;
    }

    public PayloadClickDispatcher(ClickTimeDialog owner, long[] payload) {
        clickType = 0;
        this.owner = owner;
        this.payload = payload;
    }

    public PayloadClickDispatcher(Handler owner, GmRecordFloatBar payload) {
        clickType = 4;
        this.owner = owner;
        this.payload = payload;
    }

    public PayloadClickDispatcher(EditText owner, InputNameDialog payload) {
        clickType = 3;
        this.owner = owner;
        this.payload = payload;
    }

    public PayloadClickDispatcher(EditText owner, InputDialog payload) {
        clickType = 1;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        boolean muted = false;
        switch (clickType) {
            case 0:
                ClickTimeDialog clickTimeDialog = (ClickTimeDialog) owner;
                long[] longTime = (long[]) payload;
                Intrinsics.checkNotNullParameter(clickTimeDialog, "this$0");
                Intrinsics.checkNotNullParameter(longTime, "$longTime");
                SpaceLinker spaceLinker = SpaceLinker.instance;
                GmSpaceLinkerConfig defaultConfig = ClickTimeDialog.defaultConfig;
                Activity requireActivity = clickTimeDialog.getActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "getActivity(...)");
                // longTime[0] is read at click time, so it holds the last value SeekBarListener
                // wrote.
                SpaceLinker.addLinkerRule(spaceLinker, defaultConfig, requireActivity, 3, longTime[0], null, null, 48);
                clickTimeDialog.dismissAllowingStateLoss();
                return;
            case 1:
                EditText recordName = (EditText) owner;
                final InputDialog inputDialog = (InputDialog) payload;
                Intrinsics.checkNotNullParameter(recordName, "$recordName");
                Intrinsics.checkNotNullParameter(inputDialog, "this$0");
                String recordNameStr = recordName.getText().toString();
                // An empty name shows a toast and leaves the dialog open.
                if (!TextUtils.isEmpty(recordNameStr)) {
                    // A non-empty recordId means an existing record is being renamed. Otherwise a
                    // new record is saved.
                    boolean hasRecordId = InputDialog.recordId.length() > 0;
                    InputCallback recordCallback = InputDialog.callback;
                    if (hasRecordId) {
                        if (recordCallback != null) {
                            recordCallback.onRename(recordNameStr);
                        }
                    } else if (recordCallback != null) {
                        ArrayList<RecordBean> recordBeanList = InputDialog.config.getRecordBeanList();
                        Intrinsics.checkNotNullParameter(recordNameStr, "recordName");
                        Intrinsics.checkNotNullParameter(recordBeanList, "recordBeanList");
                        SharedPreferences.Editor editor = ClickRecordStore.prefs.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, "edit(...)");
                        Gson gson = new Gson();
                        // The whole stored list is loaded, the new record appended and the full
                        // list rewritten as JSON under one key. Each save therefore grows with the
                        // size of all records.
                        ArrayList<RecordList> recordList = ClickRecordStore.getRecordList();
                        RecordList bean = new RecordList();
                        bean.setName(recordNameStr);
                        // A random UUID gives every save a distinct id even when names repeat.
                        String uuid = UUID.randomUUID().toString();
                        Intrinsics.checkNotNullExpressionValue(uuid, "toString(...)");
                        bean.setId(uuid);
                        bean.setIdTime(System.currentTimeMillis());
                        bean.setList(recordBeanList);
                        recordList.add(bean);
                        editor.putString(ClickRecordStore.RECORD_LIST_KEY, gson.toJson(recordList));
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so a read right after this already returns the new list.
                        editor.apply();
                        recordCallback.onSaved(new Pair<>(recordList, bean));
                    }
                    inputDialog.dismissAllowingStateLoss();
                    return;
                }
                Activity activity = inputDialog.getActivity();
                Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
                UiHelper.showToast("请输入脚本名称", activity);
                return;
            case 2:
                VideoPlayerDialog videoPlayerDialog = (VideoPlayerDialog) owner;
                ImageView audioIcon = (ImageView) payload;
                Intrinsics.checkNotNullParameter(videoPlayerDialog, "this$0");
                Intrinsics.checkNotNullParameter(audioIcon, "$this_apply");
                // True turns sound back on and clears muted; false mutes the player and sets it.
                // The icon changes even when mediaPlayer is null.
                if (videoPlayerDialog.muted) {
                    audioIcon.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_open_audio"));
                    MediaPlayer mediaPlayer = videoPlayerDialog.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                } else {
                    audioIcon.setImageDrawable(UiHelper.getDrawable("gamehelper_icon_close_audio"));
                    MediaPlayer mediaPlayer = videoPlayerDialog.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0.0f, 0.0f);
                    }
                    muted = true;
                }
                videoPlayerDialog.muted = muted;
                return;
            case 3:
                EditText fileNameInput = (EditText) owner;
                InputNameDialog inputNameDialog = (InputNameDialog) payload;
                Intrinsics.checkNotNullParameter(fileNameInput, "$recordName");
                Intrinsics.checkNotNullParameter(inputNameDialog, "this$0");
                String fileName = fileNameInput.getText().toString();
                // Same rule as the script name: empty input shows a toast and keeps the dialog
                // open. The dialog is dismissed even when no save callback is set.
                if (!TextUtils.isEmpty(fileName)) {
                    Function1<? super String, Unit> onSave = InputNameDialog.onSaveCallback;
                    if (onSave != null) {
                        onSave.invoke(fileName);
                    }
                    inputNameDialog.dismissAllowingStateLoss();
                    return;
                }
                Activity hostActivity = inputNameDialog.getActivity();
                Intrinsics.checkNotNullExpressionValue(hostActivity, "getActivity(...)");
                UiHelper.showToast("请输入文件名称", hostActivity);
                return;
            default:
                Handler handler = (Handler) owner;
                final GmRecordFloatBar gmRecordFloatBar = (GmRecordFloatBar) payload;
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullParameter(gmRecordFloatBar, "this$0");
                ScreenRecorderHolder.state = 1;
                // Drops every pending callback and message on this handler, so nothing scheduled
                // for the bar runs after it is removed.
                handler.removeCallbacksAndMessages(null);
                WindowManager windowManager = gmRecordFloatBar.windowManager;
                if (windowManager != null) {
                    // The view is removed before onClose runs and before recordFloatBar is
                    // cleared.
                    windowManager.removeViewImmediate(gmRecordFloatBar);
                    Function0<Unit> action = gmRecordFloatBar.onClose;
                    if (action != null) {
                        action.invoke();
                    }
                    FloatBarHelper.recordFloatBar = null;
                    Context context = null;
                    // The context whose class name leaves the blacklist is either the app context
                    // or the stored weak reference, depending on useAppContext.
                    if (GmRecordFloatBar.useAppContext) {
                        context = AppHolder.getApp();
                    } else {
                        WeakReference<Context> weakReference = GmRecordFloatBar.contextRef;
                        if (weakReference != null) {
                            context = weakReference.get();
                        }
                    }
                    // A host already collected has no class name to give back; the bar still closes.
                    Iterable iterable = FloatBarHelper.blacklist;
                    if (context != null) {
                        String clazzName = context.getClass().getName();
                        ((ArrayList) iterable).remove(clazzName);
                    }
                    return;
                }
                // A null windowManager means the bar was never set up. This path throws instead of
                // closing.
                Intrinsics.throwUninitializedPropertyAccessException("windowManager");
                throw null;
        }
    }
}
