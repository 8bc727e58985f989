/*
 * Receives adapter events for ClickBottomDialog's record list. The two load events hand control to
 * a float bar and close the dialog. The change event keeps the empty-state views in step with the
 * list size.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;
import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import gamehelper.callback.RecordListener;
import gamehelper.floatbar.FloatBarHelper;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Objects;

public final class RecordListCallback implements RecordListener {
    public final ImageView emptyView;
    public final TextView textView;
    public final ListView listView;
    public final ClickBottomDialog owner;

    public RecordListCallback(ImageView emptyView, TextView textView, ListView listView, ClickBottomDialog owner) {
        this.emptyView = emptyView;
        this.textView = textView;
        this.listView = listView;
        this.owner = owner;
    }

    @Override
    public void onRecordLoaded(GmSpaceLinkerConfig updateConfig) {
        Intrinsics.checkNotNullParameter(updateConfig, "updateConfig");
        final ClickBottomDialog owner = this.owner;
        Objects.requireNonNull(owner);
        owner.handedOff = true;
        FloatBarHelper.showFloatBar(owner.getActivity(), ClickBottomDialog.dialogCallback);
        owner.dismissAllowingStateLoss();
    }

    @Override
    public void onPathRecordLoaded() {
        final ClickBottomDialog owner = this.owner;
        owner.handedOff = true;
        GmSimulateClickRecordFloatBar.Companion floatBarCompanion = GmSimulateClickRecordFloatBar.Companion;
        Activity activity = owner.getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        floatBarCompanion.show(activity, true, ClickBottomDialog.dialogCallback);
        owner.dismissAllowingStateLoss();
    }

    @Override
    public void onRecordsChanged(ArrayList<GmSimulateClickRecordBaseModel> ruleList) {
        Intrinsics.checkNotNullParameter(ruleList, "ruleList");
        if (!ruleList.isEmpty()) {
            emptyView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }
}
