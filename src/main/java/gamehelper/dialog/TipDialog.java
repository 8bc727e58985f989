/*
 * Confirmation dialog set up through a Builder. Companion.newBuilder creates a Builder and stores
 * it in the static pendingBuilder, and setupViews reads that static rather than fragment
 * arguments. The last builder created before the view is built decides the text. Builder.show sets
 * a 0.75 width ratio and shows the dialog on the stored FragmentManager.
 */
package gamehelper.dialog;

import android.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.dialog.BaseDialogFragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import gamehelper.ui.UiHelper;

public final class TipDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    /**
     * Starts with a default Builder, so setupViews has texts even when newBuilder was never
     * called.
     */
    public static Builder pendingBuilder = new Builder();

    @Override
    public String getLayoutName() {
        return "gamehelper_tip_dialog";
    }

    @Override
    public void setupViews() {
        final UiHelper uiHelper = UiHelper.instance;
        View view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        final TextView cancel = (TextView) uiHelper.findWidgetView("cancel", view);
        view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        final TextView confirm = (TextView) uiHelper.findWidgetView("confirm", view);
        // Read at view setup, not at show(). A newBuilder call made between show() and view
        // creation would change what this dialog displays.
        final Builder builder = pendingBuilder;
        view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        ((TextView) uiHelper.findWidgetView("content", view)).setText(builder.content);

        view = rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        ((TextView) uiHelper.findWidgetView("tip", view)).setText(builder.title);
        cancel.setText(builder.cancelText);
        confirm.setText(builder.confirmText);
        // -1 is the unset marker. In that case the layout's own text color is kept.
        if (builder.cancelColor != -1) cancel.setTextColor(builder.cancelColor);
        if (builder.confirmColor != -1) confirm.setTextColor(builder.confirmColor);
        // Index 0 is passed for cancel and 1 for confirm; each listener also receives this dialog.
        cancel.setOnClickListener(new DialogButtonClickListener(this, 0));
        confirm.setOnClickListener(new DialogButtonClickListener(this, 1));
    }

    public static final class Companion {
        public final Builder newBuilder(FragmentManager fragmentManager) {
            Builder builder = new Builder();
            TipDialog.pendingBuilder = builder;
            builder.fragmentManager = fragmentManager;
            return builder;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Builder {
        public FragmentManager fragmentManager;
        /**
         * Default title and button labels; the content stays empty unless setContent is called.
         */
        public String title = "温馨提示";
        public String content = "";
        public String cancelText = "取消";
        /**
         * -1 means the cancel text color is left as the layout sets it; the same holds for
         * confirmColor.
         */
        public int cancelColor = -1;
        public Function0<Unit> cancelCallback;
        public String confirmText = "确定";
        public int confirmColor = -1;
        public Function0<Unit> confirmCallback;

        /**
         * Uses the FragmentManager stored by newBuilder. The widthRatio of 0.75 is set before
         * show() so it is in place when the dialog is built.
         */
        public final TipDialog show() {
            TipDialog tipDialog = new TipDialog();
            tipDialog.widthRatio = 0.75;
            tipDialog.show(fragmentManager, null);
            return tipDialog;
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained before show().
         */
        public final Builder setCancelText(String str) {
            cancelText = str;
            return this;
        }

        public final Builder setConfirmText(String str) {
            confirmText = str;
            return this;
        }

        public final Builder setContent(String str) {
            content = str;
            return this;
        }

        public final Builder setCancelCallback(Function0<Unit> listener) {
            cancelCallback = listener;
            return this;
        }

        public final Builder setConfirmCallback(Function0<Unit> listener) {
            confirmCallback = listener;
            return this;
        }
    }
}
