/*
 * Lets the user choose between recording a click path and a normal click setup, then opens the
 * matching float bar. Both static fields must be set before show(), as ClickBottomDialog does.
 * recordCallback goes to the float bar, and onDismissCallback runs on dismiss only after a choice.
 * setupViews also places a guide WebView in a container, reusing an existing one where it can.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;
import app.dialog.BaseDialogFragment;
import app.box.BallController;
import gamehelper.floatbar.FloatBarHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.Unit;
import gamehelper.text.LogBuilder;
import app.pip.WebViewHolder;
import gamehelper.ui.UiHelper;

import java.lang.ref.WeakReference;

public final class SimulateClickDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Static, so it stays set across instances until it is overwritten.
     */
    public static Function0<Unit> onDismissCallback;
    public static BallController recordCallback;
    /**
     * Both choice handlers set this before dismissing, so onDismiss can tell a choice from a plain
     * close.
     */
    public boolean choiceMade;

    @Override
    public String getLayoutName() {
        return "gamehelper_simulate_click_type_dialog";
    }

    @Override
    public void setupViews() {
        final UiHelper uiHelper = UiHelper.instance;
        View view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // Record mode: choiceMade is set before dismissal so the dismiss callback fires. The
        // record float bar is then opened with false, where RecordListCallback passes true when
        // loading a saved path.
        final class RecordChoiceHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Intrinsics.checkNotNullParameter((View) o, "it");
                choiceMade = true;
                dismissAllowingStateLoss();
                GmSimulateClickRecordFloatBar.Companion floatBarCompanion = GmSimulateClickRecordFloatBar.Companion;
                Activity requireActivity = getActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "getActivity(...)");
                floatBarCompanion.show(requireActivity, false, SimulateClickDialog.recordCallback);
                return Unit.INSTANCE;
            }

            RecordChoiceHandler() {
                super(1);
            }
        }
        uiHelper.setOnClick(uiHelper.findWidgetView("gamehelper_simulat_click_type_record", view),
                new RecordChoiceHandler());

        view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        // Normal mode follows the same choiceMade-then-dismiss order, then makes the same
        // FloatBarHelper.showFloatBar call as RecordListCallback.onRecordLoaded.
        final class NormalChoiceHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object o) {
                Intrinsics.checkNotNullParameter((View) o, "it");
                choiceMade = true;
                dismissAllowingStateLoss();
                FloatBarHelper.showFloatBar(getActivity(), recordCallback);
                return Unit.INSTANCE;
            }

            NormalChoiceHandler() {
                super(1);
            }
        }
        uiHelper.setOnClick(UiHelper.instance.findWidgetView("gamehelper_simulat_click_type_normal", view),
                new NormalChoiceHandler());
        View face = rootView;
        Intrinsics.checkNotNullExpressionValue(face, "view");
        View ll = UiHelper.instance.findWidgetView("gamehelper_simulat_click_guide_ll", face);
        // Posted to the view's message queue, so it runs after this setup pass rather than during
        // it.
        ll.post(new ViewRunnable(ll, 0));
        face = rootView;
        Intrinsics.checkNotNullExpressionValue(face, "view");
        FrameLayout flGuideContainer = (FrameLayout) uiHelper.findWidgetView("gamehelper_simulat_click_guide_container", face);
        WeakReference<WebView> managerRef = WebViewHolder.getInstance().webView;
        Intrinsics.checkNotNullParameter(LogBuilder.create(">>>>>>>>>>>>>>> WebViewManager ")
                .append(managerRef != null ? managerRef.get() : null).toString(), "<this>");
        // ObjectRef acts as a mutable holder for whichever WebView the fallbacks below settle on.
        ObjectRef<WebView> objectRef = new ObjectRef<>();
        WeakReference<WebView> holderRef = WebViewHolder.getInstance().webView;
        objectRef.element = holderRef != null ? holderRef.get() : null;
        // reuse the shared preview WebView, creating it when none is available
        if (objectRef.element == null) {
            // Fallback order: first WebViewHolder's view, then UiHelper.webViewRef, then a new
            // WebView. A new one is kept only weakly in UiHelper.webViewRef, so it can be reused
            // while something else still references it.
            WeakReference<WebView> otherWebView = UiHelper.webViewRef;
            if (otherWebView == null || otherWebView.get() == null) {
                objectRef.element = new WebView(getActivity());
                ((WebView) objectRef.element).loadUrl("https://cdn.assets.example/click_preview/record_mode_3.html");
                ((WebView) objectRef.element).setVerticalScrollBarEnabled(false);
                ((WebView) objectRef.element).setOnTouchListener(ConsumeTouchListener.modeZero);
                UiHelper.webViewRef = new WeakReference<>(objectRef.element);
            } else {
                objectRef.element = otherWebView.get();
            }
        }
        // A View can have only one parent, and addView throws IllegalStateException for a child
        // that is still attached. A reused WebView is therefore detached from its earlier
        // container first.
        ViewParent parent = ((WebView) objectRef.element).getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(((WebView) objectRef.element));
        }
        flGuideContainer.addView((View) objectRef.element);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A close without a choice skips the callback, so ClickBottomDialog stays open and its own
        // handedOff stays false.
        if (choiceMade) {
            Function0<Unit> action = onDismissCallback;
            if (action != null) {
                action.invoke();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
