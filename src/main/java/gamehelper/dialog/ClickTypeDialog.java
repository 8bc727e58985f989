package gamehelper.dialog;

import android.view.View;

import app.dialog.BaseDialogFragment;
import gamehelper.callback.TypeSelectListener;
import gamehelper.ui.UiHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lets the user pick single, double, long or slide click. The choice goes to the static callback,
 * which is shared by all instances and must be set before showing.
 */
public final class ClickTypeDialog extends BaseDialogFragment {
   public static TypeSelectListener callback;
   public static final ClickTypeDialog.Companion Companion = new ClickTypeDialog.Companion((DefaultConstructorMarker)null);

   @Override
   public String getLayoutName() {
      return "gamehelper_click_type_dialog";
   }

   @Override
   public void setupViews() {
      View view = this.rootView;
      Intrinsics.checkNotNullExpressionValue(view, "view");
      // Each name here must exist in the gamehelper_click_type_dialog layout.
      view = UiHelper.instance.findWidgetView("single", view);
      view.setOnClickListener(new TypeDialogClickListener(this, 0));
      view = this.rootView;
      Intrinsics.checkNotNullExpressionValue(view, "view");
      view = UiHelper.instance.findWidgetView("double_click", view);
      view.setOnClickListener(new TypeDialogClickListener(this, 1));
      view = this.rootView;
      Intrinsics.checkNotNullExpressionValue(view, "view");
      view = UiHelper.instance.findWidgetView("long_click", view);
      view.setOnClickListener(new TypeDialogClickListener(this, 2));
      view = this.rootView;
      Intrinsics.checkNotNullExpressionValue(view, "view");
      view = UiHelper.instance.findWidgetView("slide_click", view);
      view.setOnClickListener(new TypeDialogClickListener(this, 3));
      view = this.rootView;
      Intrinsics.checkNotNullExpressionValue(view, "view");
      view = UiHelper.instance.findWidgetView("cancel", view);
      // Event 4 matches no case in the listener, so cancel only dismisses and never calls the
      // callback.
      view.setOnClickListener(new TypeDialogClickListener(this, 4));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }
}
