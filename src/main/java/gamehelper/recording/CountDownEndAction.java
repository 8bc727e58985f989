package gamehelper.recording;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;

/**
 * End action of the path-record count-down (MediaTask mode 3): takes the count-down view away and
 * starts recording the player's touches.
 */
public final class CountDownEndAction extends Lambda implements Function0 {
    public final GmSimulateClickRecordFloatBar floatBar;
    public final View countDownView;

    public CountDownEndAction(GmSimulateClickRecordFloatBar floatBar, View countDownView) {
        // 0 is the lambda's arity: invoke takes no arguments.
        super(0);
        this.floatBar = floatBar;
        this.countDownView = countDownView;
    }

    @Override
    public Object invoke() {
        // The count-down view is removed first, so it is gone by the time startRecord runs.
        new RemoveViewAction(floatBar, countDownView).invoke(countDownView);
        floatBar.startRecord();
        return Unit.INSTANCE;
    }
}
