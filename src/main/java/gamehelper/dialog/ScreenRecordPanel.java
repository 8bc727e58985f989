/*
 * Screen-recording panel. setupViews puts the three resolution labels into resolutionViews in the
 * order normal, clarity, hd, so a list index equals a resolution value. It then marks the selected
 * label and wires the video list and open buttons. A resolution click first calls clearSelection
 * on the old index, then stores the new value in both the field and
 * FloatBarHelper.savedResolution, and applySelectedResolution styles the label and publishes the
 * value to ScreenRecorderHolder. The open button dismisses the panel and, unless the host activity
 * is blacklisted, adds a GmRecordFloatBar window and blacklists the host class.
 */
package gamehelper.dialog;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydator.sdk.feature.floatview.GmRecordFloatBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.core.AppHolder;
import app.dialog.BaseDialogFragment;
import app.permission.PermissionUtil;
import app.pip.ScreenRecorderHolder;
import app.sdk.SdkHolder;
import gamehelper.floatbar.FloatBarHelper;
import gamehelper.ui.UiHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class ScreenRecordPanel extends BaseDialogFragment {
    /**
     * Starts from the static saved value, so it is used as an index into resolutionViews and must
     * stay within 0 to 2.
     */
    public int selectedResolution = FloatBarHelper.savedResolution;
    public ArrayList<TextView> resolutionViews = new ArrayList<>();
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    @Override
    public void setupViews() {
        if (SdkHolder.sdk != null && SdkHolder.sdk.screenTitleIcon != null) {
            ((ImageView) UiHelper.instance.findWidgetView("screen_record_brand", this.rootView)).setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.screenTitleIcon.getPath()));
        }

        boolean blacklisted = FloatBarHelper.isActivityBlacklisted(this.getActivity());
        // On a host that is not blacklisted, each setup resets the choice to 1 (clarity),
        // overriding the saved value. The saved value only survives when the host is blacklisted.
        if (!blacklisted) {
            this.selectedResolution = 1;
            FloatBarHelper.savedResolution = 1;
        }

        UiHelper uiHelper = UiHelper.instance;
        View normalView = uiHelper.findWidgetView("screen_record_resolution_normal", this.rootView);
        uiHelper.setOnClick(normalView, new ResolutionNormalClick());
        View clarityView = uiHelper.findWidgetView("screen_record_resolution_clarity", this.rootView);
        uiHelper.setOnClick(clarityView, new ResolutionClarityClick());
        View hdView = uiHelper.findWidgetView("screen_record_resolution_hd", this.rootView);
        uiHelper.setOnClick(hdView, new ResolutionHdClick());
        // The insertion order is what maps values 0, 1 and 2 in the click classes to the normal,
        // clarity and hd labels.
        ArrayList<TextView> views = this.resolutionViews;
        views.add((TextView) normalView);
        views.add((TextView) clarityView);
        views.add((TextView) hdView);
        // This must come after the list is filled, because it indexes into resolutionViews.
        this.applySelectedResolution();
        uiHelper.setOnClick(uiHelper.findWidgetView("screen_record_video", this.rootView), new VideoListClick());
        View openView = uiHelper.findWidgetView("screen_record_open", this.rootView);
        GmRecordFloatBar recordFloatBar = FloatBarHelper.recordFloatBar;
        // When a bar already exists, closing it shows the open button again through
        // ShowViewAction.
        if (recordFloatBar != null) {
            recordFloatBar.onClose = new ShowViewAction(openView);
        }

        // INVISIBLE rather than GONE, so the hidden button still keeps its place in the layout.
        openView.setVisibility(blacklisted ? View.INVISIBLE : View.VISIBLE);
        uiHelper.setOnClick(openView, new OpenPanelClick());
    }

    @Override
    public String getLayoutName() {
        return "gamehelper_screen_record_panel";
    }

    /**
     * Styles the label at selectedResolution as selected and copies the value to
     * ScreenRecorderHolder for the recorder to read.
     */
    public final void applySelectedResolution() {
        TextView selectedView = this.resolutionViews.get(this.selectedResolution);
        selectedView.setBackground(UiHelper.getDrawable("gamehelper_selector_resolution_border"));
        selectedView.setTextColor(Color.parseColor("#FFFFFFFF"));
        ScreenRecorderHolder.selectedResolution = this.selectedResolution;
    }

    private final class ResolutionNormalClick extends Lambda implements Function1 {
        ResolutionNormalClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            clearSelection(ScreenRecordPanel.this);
            selectedResolution = 0;
            FloatBarHelper.savedResolution = 0;
            applySelectedResolution();
            return Unit.INSTANCE;
        }
    }

    private final class ResolutionClarityClick extends Lambda implements Function1 {
        ResolutionClarityClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            clearSelection(ScreenRecordPanel.this);
            selectedResolution = 1;
            FloatBarHelper.savedResolution = 1;
            applySelectedResolution();
            return Unit.INSTANCE;
        }
    }

    private final class ResolutionHdClick extends Lambda implements Function1 {
        ResolutionHdClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            clearSelection(ScreenRecordPanel.this);
            selectedResolution = 2;
            FloatBarHelper.savedResolution = 2;
            applySelectedResolution();
            return Unit.INSTANCE;
        }
    }

    private final class VideoListClick extends Lambda implements Function1 {
        VideoListClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            new RecordVideoListDialog().show(getActivity().getFragmentManager(), "screen_record_list_dialog");
            return Unit.INSTANCE;
        }
    }

    private final class OpenPanelClick extends Lambda implements Function1 {
        OpenPanelClick() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // Overlay permission decides the host: with permission, the activity from AppHolder;
            // without it, this panel's context or activity.
            boolean hasPermission = PermissionUtil.hasOverlayPermission(context);
            ScreenRecordPanel.this.dismissAllowingStateLoss();

            // The blacklist check uses the same host choice as contextRef and the class name
            // below, so one host gets at most one bar.
            if (!FloatBarHelper.isActivityBlacklisted(hasPermission ? AppHolder.currentActivity() : getActivity())) {
                Context panelContext = context;
                // A weak reference, so this static field alone does not keep the context alive. It
                // is the host put on the blacklist below, which the bar's close takes off again.
                GmRecordFloatBar.contextRef = new WeakReference<>(hasPermission ? AppHolder.currentActivity() : panelContext);
                GmRecordFloatBar.overlayGranted = hasPermission;
                // The bar itself is always built on the panel's context, whatever host was chosen
                // above.
                GmRecordFloatBar floatBarInstance = new GmRecordFloatBar(panelContext);

                WindowManager windowManager = floatBarInstance.windowManager;
                WindowManager.LayoutParams layoutParams = floatBarInstance.params;
                windowManager.addView(floatBarInstance, layoutParams);
                // Stored so a later setupViews can hook the bar's close to the open button.
                FloatBarHelper.recordFloatBar = floatBarInstance;

                // Remember the host class so the bar is not added to it again
                String activityClassName = (hasPermission ? AppHolder.currentActivity() : panelContext).getClass().getName();
                ArrayList<String> blacklist = FloatBarHelper.blacklist;
                // The contains check keeps one entry per class name.
                if (!blacklist.contains(activityClassName)) {
                    blacklist.add(activityClassName);
                }
            }

            return Unit.INSTANCE;
        }
    }

    /**
     * Resets the label at the current selectedResolution to the unselected style, so it must run
     * before the index changes. For example, with 1 selected, a click on hd resets index 1, then
     * sets 2 and styles index 2.
     */
    public static final void clearSelection(ScreenRecordPanel panel) {
        TextView unselectedView = panel.resolutionViews.get(panel.selectedResolution);
        unselectedView.setBackground(UiHelper.getDrawable("gamehelper_unselector_resolution_border"));
        unselectedView.setTextColor(Color.parseColor("#FF00BCC6"));
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker constructor) {
            this();
        }
    }
}
