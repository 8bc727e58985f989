/*
 * Wraps a ClickGuideDialog as a one-argument Kotlin function that dismisses it, allowing state
 * loss, when invoked with the clicked View.
 */
package gamehelper.dialog;

import android.view.View;

public final class DismissLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final ClickGuideDialog dialog;

    public DismissLambda(ClickGuideDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object view) {
        // A null argument throws before the dismiss.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((View) view, "it");
        dialog.dismissAllowingStateLoss();
        return kotlin.Unit.INSTANCE;
    }
}
