/*
 * Shows a help page in a full-screen dialog. onCreateView inflates the guide layout through
 * ResourceHelper, pads the app bar, wires the back button to dismiss through DismissLambda and
 * loads UiHelper.helpUrl into the web view. onActivityCreated strips the title bar, and onStart
 * stretches the window to the screen with a dimmed, transparent background. When ResourceHelper or
 * the inflated layout is null, onCreateView returns null and no widget is set up.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.resource.ResourceHelper;
import gamehelper.ui.UiHelper;

public final class ClickGuideDialog extends DialogFragment {
    /**
     * Holds the inflated layout, which is also the view onCreateView returns; it is null when
     * inflation failed.
     */
    public View guideView;

    @Override // android.app.DialogFragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        Activity activity = getActivity();
        // Throws if the fragment is not attached to an activity.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "getActivity(...)");
        ResourceHelper resourceHelper = ResourceHelper.getInstance(activity);
        View inflateLayout = resourceHelper == null ? null : resourceHelper.inflateLayout("gamehelper_click_guide");
        this.guideView = inflateLayout;
        if (inflateLayout != null) {
            // Padding is 12 dp left, 10 dp top, 0 right and 10 dp bottom, each converted with the
            // app bar's own context.
            View appbar = UiHelper.findWidget(inflateLayout, "appbar");
            UiHelper uiHelper = UiHelper.instance;
            Context context = appbar.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            int dpToPx = uiHelper.dpToPx(12.0f, context);
            Context context2 = appbar.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            int dpToPx2 = uiHelper.dpToPx(10.0f, context2);
            Context context3 = appbar.getContext();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            appbar.setPadding(dpToPx, dpToPx2, 0, uiHelper.dpToPx(10.0f, context3));
            uiHelper.setOnClick(UiHelper.findWidget(inflateLayout, "back"), new DismissLambda(this));
            // The view found under this name must be a WebView, or the cast throws.
            View findWidget = UiHelper.findWidget(inflateLayout, "webview");
            WebView webView = (WebView) findWidget;
            WebSettings settings = webView.getSettings();
            // Wide viewport plus overview mode fit the page to the screen width, and built-in zoom
            // with hidden on-screen controls leaves pinch zoom only.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLoadWithOverviewMode(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // The URL is the value held by UiHelper.helpUrl, read through getValue and cast to
            // String.
            webView.loadUrl((String) UiHelper.helpUrl.getValue());
        }
        return this.guideView;
    }

    @Override // android.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title bar must be removed before super, which sets the dialog's content; requesting
        // it afterwards throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override // android.app.Fragment
    public void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && (window = dialog.getWindow()) != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window fills the screen. The transparent background lets the 0.5 dim show around
            // the layout.
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.dimAmount = 0.5f;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
