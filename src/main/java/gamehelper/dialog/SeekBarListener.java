/*
 * Mirrors seek bar progress as milliseconds. Each change shows progress × 1000 and stores it in
 * slot 0 of the array that ClickTimeDialog's OK handler also holds.
 */
package gamehelper.dialog;

import android.widget.SeekBar;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView showText;
    public final long[] times;

    public SeekBarListener(TextView tvShow, long[] longTime) {
        this.showText = tvShow;
        this.times = longTime;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        TextView textView = showText;
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
        // For example, progress 3 displays "3000" and writes 3000 into the shared slot.
        textView.setText(String.valueOf(progress * 1000));

        times[0] = progress * 1000;
    }

    /**
     * Touch start and stop do nothing beyond the null check; only progress changes update the
     * value.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Intrinsics.checkNotNullParameter(seekBar, "seekBar");
    }
}
