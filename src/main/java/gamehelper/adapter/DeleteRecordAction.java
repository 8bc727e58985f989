/*
 * Deletes one record when invoked. A RecordList is removed from the list ClickRecordStore returns,
 * and that list is saved back; any other model is deleted by id through deletePathRecord. The
 * model is then dropped from the adapter's records, the view refreshed, and the adapter's listener
 * handed the remaining records. Any exception shows a failure toast instead.
 */
package gamehelper.adapter;

import gamehelper.callback.RecordListener;
import app.pip.ClickRecordStore;
import gamehelper.ui.UiHelper;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.RecordList;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DeleteRecordAction extends Lambda<Unit> implements Function0<Unit> {
    public final GmSimulateClickRecordBaseModel model;
    public final RecordItemAdapter adapter;

    public DeleteRecordAction(GmSimulateClickRecordBaseModel model, RecordItemAdapter adapter) {
        super(0);
        this.model = model;
        this.adapter = adapter;
    }

    @Override
    public Unit invoke() {
        String string = "";
        try {
            if (model instanceof RecordList) {
                String record_id = model.getId();
                // A null id becomes "", so it matches only a stored record whose id is "".
                if (record_id == null) record_id = string;
                Intrinsics.checkNotNullParameter(record_id, "id");
                ArrayList<RecordList> source = ClickRecordStore.getRecordList();
                int position = 0;
                Iterator<RecordList> iterator = source.iterator();
                // position tracks the index of the current item. For ids [a, b, c] and id b,
                // position is 1 when b matches.
                while (iterator.hasNext()) {
                    RecordList item = iterator.next();
                    int index = position + 1;
                    if (Intrinsics.areEqual(item.getId(), record_id)) {
                        // Breaking right after remove stops iteration of the list just changed,
                        // where the next call to next() would throw
                        // ConcurrentModificationException. The list is saved only when a match is
                        // found.
                        source.remove(position);
                        ClickRecordStore.INSTANCE.saveRecordList(source);
                        break;
                    }
                    position = index;
                }
            } else {
                String record_id = model.getId();
                if (record_id == null) record_id = string;
                ClickRecordStore.deletePathRecord(record_id);
            }
            //移除
            if (adapter.records.remove(model)) {
                adapter.notifyDataSetChanged();
            }
            RecordListener callback = adapter.callback;
            if (callback != null) {
                // The listener runs even when the model was not found in records.
                callback.onRecordsChanged(adapter.records);
            }
        } catch (Exception exc) {
            exc.getMessage();
            UiHelper.showToastWithDuration("删除失败！", 0, 1);
        }
        return Unit.INSTANCE;
    }
}
