package gamehelper.dialog;

import android.view.View;

/**
 * Click callback for the guide's back button. It holds the dialog it closes.
 */
public final class DismissLambda extends _sg.t0.e implements _sg.s0.b {
    public final ClickGuideDialog dialog;

    public DismissLambda(ClickGuideDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    @Override
    public Object c(Object view) {
        _sg.t0.d.e((View) view, "it");
        // Allowing state loss avoids the exception a plain dismiss throws after the activity has
        // saved its state.
        dialog.dismissAllowingStateLoss();
        return _sg.l0.i.a;
    }
}
