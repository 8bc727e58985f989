/*
 * Input callback that applies a new name to one record. The store is renamed by id first. Then, if
 * position still lies within the adapter's records, the model is renamed, put back at that
 * position, and the list refreshed with a success toast.
 */
package gamehelper.adapter;

import gamehelper.callback.InputCallback;
import app.pip.ClickRecordStore;
import gamehelper.ui.UiHelper;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class RenameRecordAction implements InputCallback {
    public final GmSimulateClickRecordBaseModel model;
    public final int position;
    public final RecordItemAdapter adapter;

    public RenameRecordAction(GmSimulateClickRecordBaseModel model, int position, RecordItemAdapter adapter) {
        this.model = model;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public void onSaved(Pair<? extends ArrayList<RecordList>, ? extends RecordList> result) {
    }

    @Override
    public void onRename(String newName) {
        Intrinsics.checkNotNullParameter(newName, "newName");
        try {
            if (model instanceof RecordList) {
                ClickRecordStore.renameRecord(model.getId(), newName);
            } else {
                ClickRecordStore.renamePathRecord(model.getId(), newName);
            }
            // When position is out of range, the stored record is already renamed, but the model
            // and list keep the old name and no toast appears.
            if (position < adapter.records.size()) {
                model.setName(newName);
                adapter.records.set(position, model);
                UiHelper.showToastWithDuration("修改成功~", 0, 1);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception exc) {
            exc.getMessage();
            // An exception from either store call or from the list update shows this failure
            // toast.
            UiHelper.showToastWithDuration("修改失败", 0, 1);
        }
    }
}
