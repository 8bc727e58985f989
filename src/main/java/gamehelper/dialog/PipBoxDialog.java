/*
 * Dialog fragment for the picture-in-picture box, built from the layout named by getLayoutName.
 * setupViews binds the guide and open widgets to PipBoxClickListener with codes 0 and 1. When the
 * SDK config has a title icon, it also loads that file into the brand image. The static
 * ballController, when set, is told about each dismissal.
 */
package gamehelper.dialog;

import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import app.dialog.BaseDialogFragment;
import app.box.BallController;
import app.sdk.SdkHolder;
import gamehelper.ui.UiHelper;
import app.view.ViewConfig;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PipBoxDialog extends BaseDialogFragment {
   public static BallController ballController;
   public static final PipBoxDialog.Companion Companion = new PipBoxDialog.Companion((DefaultConstructorMarker)null);

   @Override
   public void setupViews() {
      UiHelper uiHelper = UiHelper.instance;
      View view = this.rootView;
      uiHelper.findWidgetView("guide", view).setOnClickListener(new PipBoxClickListener(this, 0));
      uiHelper.findWidgetView("open", view).setOnClickListener(new PipBoxClickListener(this, 1));
      ViewConfig config = SdkHolder.sdk;
      // Without a config or an icon, the brand image keeps what the layout gives it.
      if (config != null && config.smallWindowTitleIcon != null) {
         ((ImageView)uiHelper.findWidgetView("gamehelper_pip_brand", view)).setImageBitmap(BitmapFactory.decodeFile(SdkHolder.sdk.smallWindowTitleIcon.getPath()));
      }

   }

   @Override
   public String getLayoutName() {
      return "gamehelper_pip_box_dialog";
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // The super call runs first, so the fragment finishes its own dismiss handling before the
      // controller reacts.
      super.onDismiss(dialog);
      BallController controller = ballController;
      if (controller != null) {
         controller.onDialogDismissed();
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
