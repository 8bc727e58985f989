/*
 * Lets the user pick a time with a seek bar and shows the value in milliseconds as it changes.
 * SeekBarListener writes into a one-element long array, and the OK dispatcher receives that same
 * array, so the OK click sees the latest value. Cancel and OK are routed through dispatchers built
 * with this dialog.
 */
package gamehelper.dialog;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;
import app.dialog.BaseDialogFragment;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import gamehelper.ui.UiHelper;

public final class ClickTimeDialog extends BaseDialogFragment {
    public static final Companion companion = new Companion(null);
    public static GmSpaceLinkerConfig defaultConfig = new GmSpaceLinkerConfig();

    @Override
    public String getLayoutName() {
        return "gamehelper_click_set_time_dialog";
    }

    @Override
    public void setupViews() {
        UiHelper uiHelper = UiHelper.instance;
        View view = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view, "view");
        SeekBar seekBar = (SeekBar) uiHelper.findWidgetView("seek_bar", view);
        View view2 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view2, "view");
        TextView tvShow = (TextView) uiHelper.findWidgetView("seek_show", view2);
        // Seeded from the bar's starting progress, so pressing OK without moving the bar still
        // yields a value; for example, progress 5 gives 5000. An array is used because the
        // listener and the dispatcher need one mutable cell.
        long[] longTime = {seekBar.getProgress() * 1000L};
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(tvShow, longTime));
        View view3 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view3, "view");
        uiHelper.findWidgetView("seek_cancel", view3).setOnClickListener(new ClickDispatcher(this));
        View view4 = this.rootView;
        Intrinsics.checkNotNullExpressionValue(view4, "view");
        uiHelper.findWidgetView("seek_ok", view4).setOnClickListener(new PayloadClickDispatcher(this, longTime));
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
