/*
 * Function0 that makes its view visible when invoked. ScreenRecordPanel sets it as the float bar's
 * onClose so the open button returns.
 */
package gamehelper.dialog;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowViewAction extends Lambda implements Function0 {
    public final View view;

    public ShowViewAction(View view) {
        super(0);
        this.view = view;
    }

    @Override
    public Object invoke() {
        this.view.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
