/*
 * Builds the picture-in-picture guide dialog from the layout named by getLayoutName. setupViews
 * wires the close button to dismiss through ClickDispatcher. When the SDK config supplies a
 * small-window title icon, it decodes that file into the brand image.
 */
package gamehelper.dialog;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.dialog.BaseDialogFragment;
import app.view.ViewConfig;
import app.sdk.SdkHolder;
import gamehelper.ui.UiHelper;

public final class PipGuideDialog extends BaseDialogFragment {
    @Override
    public String getLayoutName() {
        return "gamehelper_pip_guide_dialog";
    }

    @Override
    public void setupViews() {
        UiHelper uiHelper = UiHelper.instance;
        View view = this.rootView;
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "view");
        uiHelper.findWidgetView("gamehelper_pip_close", view).setOnClickListener(new ClickDispatcher(this));
        ViewConfig viewConfig = SdkHolder.sdk;
        if (!(viewConfig == null || viewConfig.smallWindowTitleIcon == null)) {
            // If the file cannot be decoded, decodeFile returns null and the image is left empty.
            View view2 = this.rootView;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view2, "view");
            ((ImageView) uiHelper.findWidgetView("gamehelper_pip_brand", view2))
                    .setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.smallWindowTitleIcon.getPath()));
        }
    }
}
