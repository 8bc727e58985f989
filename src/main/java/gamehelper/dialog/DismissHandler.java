package gamehelper.dialog;

import gamehelper.function.Action;
import gamehelper.internal.Lambda;
import gamehelper.lang.Unit;

/**
 * Used as SimulateClickDialog.onDismissCallback. It marks the owner saved before closing it, so
 * the owner's onDismiss skips restore().
 */
public final class DismissHandler extends Lambda implements Action {
    public final ClickBottomDialog owner;

    public DismissHandler(ClickBottomDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        ClickBottomDialog owner = this.owner;
        owner.configSaved = true;
        owner.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
