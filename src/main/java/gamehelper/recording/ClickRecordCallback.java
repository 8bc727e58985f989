/*
 * Adapts a one-argument view callback to the float bar: invoke only null-checks the clicked view,
 * then calls the static onRecordClick with the captured bar and target, and always returns Unit.
 */
package gamehelper.recording;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;

/**
 * Click callback that forwards to GmSimulateClickRecordFloatBar.onRecordClick(bar, view).
 */
public final class ClickRecordCallback extends Lambda implements Function1 {
    public final GmSimulateClickRecordFloatBar floatBar;
    public final View target;

    public ClickRecordCallback(GmSimulateClickRecordFloatBar floatBar, View target) {
        super(1);
        this.floatBar = floatBar;
        this.target = target;
    }

    @Override
    public Object invoke(Object obj) {
        // The clicked view is not passed on; only the target captured at construction is.
        Intrinsics.checkNotNullParameter((View)obj, "it");
        GmSimulateClickRecordFloatBar.onRecordClick(floatBar, target);
        return Unit.INSTANCE;
    }
}
