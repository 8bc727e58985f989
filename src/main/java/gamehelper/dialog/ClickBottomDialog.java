/*
 * Builds the saved click-record list dialog. setupViews loads every stored record into a
 * RecordItemAdapter, switches between an empty-state image and text and the list, and wires the
 * create button to open SimulateClickDialog. State is shared through static fields. dialogCallback
 * must be assigned before this dialog is shown, because it is passed on to SimulateClickDialog and
 * the float bars. The lazily built config goes to both the adapter and the create handler.
 * Whichever step takes over sets handedOff before dismissing, so onDismiss then skips restore().
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSimulateClickRecordBaseModel;
import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import gamehelper.adapter.RecordItemAdapter;
import app.dialog.BaseDialogFragment;
import app.box.BallController;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import app.pip.ClickRecordStore;
import app.pip.SpaceLinkerConfigCache;
import app.sdk.SdkHolder;
import gamehelper.ui.UiHelper;
import app.view.ViewConfig;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists saved click records and starts new ones. handedOff records whether control passed to a
 * float bar or another dialog; if not, closing calls dialogCallback.restore().
 */
public final class ClickBottomDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Static, so it outlives any one dialog and is read by RecordListCallback too. When it is
     * null, no float bar gets a controller and nothing is restored on close.
     */
    public static BallController dialogCallback;
    /**
     * Created on the first getValue() from getActivity(), so it must not be read before the
     * fragment is attached. After that, one config object is shared by the adapter and the create
     * handler.
     */
    public final Lazy config = LazyKt.lazy(new ConfigFactory());
    /**
     * Has to be true before dismissAllowingStateLoss() is called, because onDismiss reads it
     * synchronously to decide whether to call restore().
     */
    public boolean handedOff;

    @Override
    public String getLayoutName() {
        return "gamehelper_click_bottom_dialog";
    }

    @Override
    public void setupViews() {
        // The brand image is replaced only when both the SDK view config and its title icon exist;
        // otherwise the layout's own image stays.
        ViewConfig viewConfig = SdkHolder.sdk;
        if (viewConfig != null && viewConfig.clicksTitleIcon != null) {
            UiHelper uiHelper = UiHelper.instance;
            View view = this.rootView;
            Intrinsics.checkNotNullExpressionValue(view, "view");
            ImageView ivBg = (ImageView) uiHelper.findWidgetView("gamehelper_autoclick_brand", view);
            // BitmapFactory.decodeFile returns null for an unreadable file, and
            // setImageBitmap(null) then leaves the view blank.
            ivBg.setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.clicksTitleIcon.getPath()));
        }
        final UiHelper uiHelper = UiHelper.instance;
        // This one snapshot is the list the adapter shows and the list used for the initial empty
        // check below.
        ArrayList<GmSimulateClickRecordBaseModel> recordList = ClickRecordStore.getAllRecords();
        Activity activity = getActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        int itemRecordLayoutId = UiHelper.getResourceId("gamehelper_click_record_item");
        RecordItemAdapter adapter = new RecordItemAdapter(activity, itemRecordLayoutId, recordList);

        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        ListView listView = (ListView) uiHelper.findWidgetView("rv_record", view2);

        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        ImageView emptyImage = (ImageView) uiHelper.findWidgetView("img_empty", view3);
        View view4 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view4, "view");
        TextView emptyText = (TextView) uiHelper.findWidgetView("tv_text", view4);

        View view5 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view5, "view");
        uiHelper.findWidgetView("guide", view5).setOnClickListener(new ClickDispatcher(this));

        // Marks the shared config as not saved. It then sets SimulateClickDialog's static
        // callbacks before showing it, because the new dialog reads them only from those statics.
        // The DismissHandler closes this dialog only after a mode is picked there.
        final class CreateRecordHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Intrinsics.checkNotNullParameter((View) o, "it");
                ((GmSpaceLinkerConfig) config.getValue()).setSaved(false);
                final SimulateClickDialog.Companion companion = SimulateClickDialog.companion;
                BallController ballController = ClickBottomDialog.dialogCallback;
                final DismissHandler callback = new DismissHandler(ClickBottomDialog.this);
                Objects.requireNonNull(companion);
                Intrinsics.checkNotNullParameter(callback, "onDismiss");
                SimulateClickDialog.onDismissCallback = callback;
                SimulateClickDialog.recordCallback = ballController;
                SimulateClickDialog simulateClickDialog = new SimulateClickDialog();
                simulateClickDialog.show(getActivity().getFragmentManager(), "gm_simulate_click_type_dialog");
                return Unit.INSTANCE;
            }

            CreateRecordHandler() {
                super(1);
            }
        }
        uiHelper.setOnClick(uiHelper.findWidgetView("create", view5), new CreateRecordHandler());

        // Same visibility rule as RecordListCallback.onRecordsChanged, so the first state and
        // later updates agree. With no records, only the image and text show.
        if (!recordList.isEmpty()) {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);

        GmSpaceLinkerConfig linkerConfig = (GmSpaceLinkerConfig) config.getValue();
        Intrinsics.checkNotNullParameter(linkerConfig, "<set-?>");
        // The config and callback are attached after setAdapter. The adapter reads them only when
        // a row acts.
        adapter.linkerConfig = linkerConfig;
        // The callback keeps the three views so it can redo the empty-state switch when the
        // adapter reports a new list. It keeps this dialog so it can hand off to a float bar.
        adapter.callback = new RecordListCallback(emptyImage, emptyText, listView, this);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Notifies the ball controller when the dialog closes without a choice being made.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);

        // DismissHandler and both load paths in RecordListCallback set the flag first, so
        // restore() runs only for any other kind of close.
        if (!handedOff) {
            BallController ballController = dialogCallback;
            if (ballController != null) {
                ballController.restore();
            }
        }
    }

    /**
     * Lazy initializer for config. It needs getActivity() to be non-null and returns whatever
     * SpaceLinkerConfigCache.getOrCreateConfig gives for that activity.
     */
    private final class ConfigFactory extends Lambda implements Function0 {
        ConfigFactory() {
            super(0);
        }

        @Override
        public Object invoke() {
            Activity requireActivity = getActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "getActivity(...)");
            return SpaceLinkerConfigCache.getOrCreateConfig(requireActivity);
        }
    }
}
