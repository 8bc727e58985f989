/*
 * Run by SimulateClickDialog after a mode is chosen. It flags the owning ClickBottomDialog as
 * handed off, so its onDismiss skips restore(), and then dismisses it.
 */
package gamehelper.dialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DismissHandler extends Lambda implements Function0 {
    public final ClickBottomDialog owner;

    public DismissHandler(ClickBottomDialog owner) {
        super(0);
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        ClickBottomDialog owner = this.owner;
        owner.handedOff = true;
        owner.dismissAllowingStateLoss();
        return Unit.INSTANCE;
    }
}
