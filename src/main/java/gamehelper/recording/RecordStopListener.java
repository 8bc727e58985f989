/*
 * Ends a screen recording from the float bar. On click it swaps the playing layout back to the
 * menu and stops the recorder in ScreenRecorderHolder if one is set. It then shows a short toast
 * and clears everything pending on the handler, which stops any timer posted there.
 */
package gamehelper.recording;

import kotlin.jvm.internal.Intrinsics;
import gamehelper.recorder.ScreenRecorder;
import gamehelper.ui.UiHelper;
import app.pip.ScreenRecorderHolder;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;


import java.util.Objects;

public final class RecordStopListener implements View.OnClickListener {
    public final LinearLayout playLayout;
    public final LinearLayout menuLayout;
    public final Handler handler;

    public RecordStopListener(LinearLayout playLayout, LinearLayout menuLayout, Handler handler) {
        this.playLayout = playLayout;
        this.menuLayout = menuLayout;
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        LinearLayout playLayout = this.playLayout;
        LinearLayout menuLayout = this.menuLayout;
        Handler handler = this.handler;

        Intrinsics.checkNotNullParameter(playLayout, "$floatVideoRecordPlayLl");
        Intrinsics.checkNotNullParameter(menuLayout, "$floatVideoRecordMenuLl");
        Intrinsics.checkNotNullParameter(handler, "$handler");

        playLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        Objects.requireNonNull(ScreenRecorderHolder.INSTANCE);
        ScreenRecorder recorder = ScreenRecorderHolder.recorder;
        if (recorder != null) {
            recorder.stop();
        }

        // Mode 1 sets bit 0, so Toast.LENGTH_SHORT is used and the duration argument 0 is ignored.
        UiHelper.showToastWithDuration("录屏完成", 0, 1);

        // A null token removes every pending callback and message on this handler, not only the
        // timer runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
