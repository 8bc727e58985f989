/*
 * Handles a click on one of the dialog's two buttons. Mode 0 runs the cancel callback and any
 * other mode runs the confirm callback. Both callbacks are read from the static
 * TipDialog.pendingBuilder rather than from the dialog itself, and the dialog is then dismissed
 * with state loss allowed.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final TipDialog dialog;
    public final int mode;

    public DialogButtonClickListener(TipDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The callback runs before dismissal, and a null callback is skipped so the dialog still
        // closes.
        switch (mode) {
            case 0: {
                TipDialog dialog = this.dialog;
                Function0<Unit> callback = TipDialog.pendingBuilder.cancelCallback;
                if (callback != null) {
                    callback.invoke();
                }
                dialog.dismissAllowingStateLoss();
                break;
            }
            default: {
                TipDialog dialog = this.dialog;
                Function0<Unit> action = TipDialog.pendingBuilder.confirmCallback;
                if (action != null) {
                    action.invoke();
                }
                dialog.dismissAllowingStateLoss();
                break;
            }
        }
    }
}
