package app.floatview.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Mode 0 keeps the operate layout shown; any other mode hides it and runs the provider callback.
 */
public final class MaskClickListener implements View.OnClickListener {
    public final int mode;
    public final FloatWindow owner;

    public MaskClickListener(FloatWindow floatWindowOwner, int mode) {
        this.mode = mode;
        this.owner = floatWindowOwner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                FloatWindow floatWindow = this.owner;
                Intrinsics.checkNotNullParameter(floatWindow, "this$0");
                // Cancelling the pending message first means each click restarts the 2000 ms delay
                // instead of queueing another.
                floatWindow.handler.removeMessages(floatWindow.hideOperateMessage);
                FrameLayout layout = floatWindow.operateLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                    throw null;
                } else {
                    // 那个操作按钮界面保持出现
                    layout.setVisibility(View.VISIBLE);
                    floatWindow.handler.sendEmptyMessageDelayed(floatWindow.hideOperateMessage, 2000L);
                    return;
                }

            default:
                floatWindow = this.owner;
                Intrinsics.checkNotNullParameter(floatWindow, "this$0");
                // Cancels the pending delayed message before hiding the layout.
                floatWindow.handler.removeMessages(floatWindow.hideOperateMessage);
                layout = floatWindow.operateLayout;
                if (layout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameMaskOperateFl");
                    throw null;
                } else {
                    layout.setVisibility(View.GONE);
                    // The callback is optional and runs only after the layout is gone.
                    Function0<Unit> callback = floatWindow.onClose;
                    if (callback != null) {
                        callback.invoke();
                    }
                    return;
                }
        }
    }
}
