/*
 * Deletes one recorded video's file and, only if the delete succeeds, removes its model from the
 * list adapter and its thumbnail cache, refreshes the list, and swaps the list for the empty view
 * once nothing is left. A toast reports success or failure. Any exception on the way is caught and
 * shown as failure.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cydator.sdk.feature.model.GmVideoModel;

import java.io.File;

import gamehelper.adapter.RecordVideoAdapter;
import gamehelper.ui.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeleteVideoAction extends Lambda<Unit> implements Function0<Unit> {
    public final GmVideoModel model;
    public final RecordVideoAdapter adapter;
    public final LinearLayout emptyView;
    public final ListView listView;
    public final Activity activity;

    public DeleteVideoAction(GmVideoModel model, RecordVideoAdapter adapter, LinearLayout emptyView, ListView listView, Activity activity) {
        super(0);
        this.model = model;
        this.adapter = adapter;
        this.emptyView = emptyView;
        this.listView = listView;
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        try {
            File videoFile = new File(this.model.getFilePath());
            // File.delete reports a failure, such as a missing file, by returning false rather
            // than throwing, so the list keeps the entry in that case.
            if (videoFile.delete()) {
                this.adapter.remove(this.model);
                RecordVideoAdapter videoAdapter = this.adapter;
                String id = this.model.getId();
                // The cache is keyed by the model id, so the thumbnail is dropped together with
                // the entry.
                videoAdapter.thumbnailCache.remove(id);
                this.adapter.notifyDataSetChanged();
                // The empty check runs after the removal, so deleting the last video hides the
                // list and shows the empty view.
                if (this.adapter.isEmpty()) {
                    this.emptyView.setVisibility(View.VISIBLE);
                    this.listView.setVisibility(View.GONE);
                }

                UiHelper.showToast("删除成功", this.activity);
            } else {
                UiHelper.showToast("删除失败", this.activity);
            }
        } catch (Exception e) {
            UiHelper.showToast("删除失败", this.activity);
            Log.getStackTraceString(e);
        }

        return Unit.INSTANCE;
    }
}
