/*
 * Routes taps in ClickTypeDialog to the static ClickTypeDialog.callback, and the event code fixed
 * at construction decides which method is called. Codes 0 to 3 each call one TypeSelectListener
 * method when a callback is set. Every code then dismisses the dialog with state loss allowed.
 */
package gamehelper.dialog;

import android.view.View;

import gamehelper.callback.TypeSelectListener;
import kotlin.jvm.internal.Intrinsics;

public final class TypeDialogClickListener implements View.OnClickListener {

   public final int event;
   public final ClickTypeDialog dialog;

   public TypeDialogClickListener(ClickTypeDialog dialog, int event) {
      this.event = event;
      this.dialog = dialog;
   }

   // 0 single, 1 double, 2 long, 3 slide click; anything else only closes the dialog
   @Override
   public final void onClick(View view) {
      int clickType = event;
      ClickTypeDialog typeDialog = this.dialog;
      TypeSelectListener listener;
      switch (clickType) {
      case 0:
         Intrinsics.checkNotNullParameter(typeDialog, "this$0");
         // The callback is read on each click, so a listener set after this object was built is
         // still used; a null callback just skips the notification.
         listener = ClickTypeDialog.callback;
         if (listener != null) {
            listener.onSingleClick();
         }
         // dismissAllowingStateLoss avoids the IllegalStateException that a plain dismiss throws
         // after the host has saved its state.
         typeDialog.dismissAllowingStateLoss();
         break;
      case 1:
         Intrinsics.checkNotNullParameter(typeDialog, "this$0");
         listener = ClickTypeDialog.callback;
         if (listener != null) {
            listener.onDoubleClick();
         }
         typeDialog.dismissAllowingStateLoss();
         break;
      case 2:
         Intrinsics.checkNotNullParameter(typeDialog, "this$0");
         listener = ClickTypeDialog.callback;
         if (listener != null) {
            listener.onLongClick();
         }
         typeDialog.dismissAllowingStateLoss();
         break;
      case 3:
         Intrinsics.checkNotNullParameter(typeDialog, "this$0");
         listener = ClickTypeDialog.callback;
         if (listener != null) {
            listener.onSlideClick();
         }
         typeDialog.dismissAllowingStateLoss();
         break;
      default:
         Intrinsics.checkNotNullParameter(typeDialog, "this$0");
         typeDialog.dismissAllowingStateLoss();
      }

   }
}
