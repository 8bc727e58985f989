package com.cydator.sdk.feature.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.network.MediaTask;
import gamehelper.ui.UiHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * The mark of a path-record script's current point during playback: a dot on the game's decor
 * view, moved to each injected touch and pulsed there (MediaTask mode 4).
 */
public final class GmPathRecordSpotView extends FrameLayout {
    /**
     * True while the script plays. The pulse keeps its colour only while this is true; a pulse
     * that starts after playback stopped is cancelled and reset at once (AnimUtils).
     */
    public boolean playing;
    private final int size;

    public GmPathRecordSpotView(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The layout holds the "point" image inside a container that the pulse scales.
        UiHelper.inflateLayoutWithAttach("gamehelper_path_record_spot", this, true);
        size = UiHelper.instance.dpToPx(36f, activity);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the spot on the activity's decor view, above the game; it does not take touches.
     */
    public final void attach(Activity activity) {
        if (getParent() == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(this, new FrameLayout.LayoutParams(size, size));
        }
    }

    /**
     * Centres the spot on (x, y) and pulses its point over durationMs.
     */
    public final void moveTo(float x, float y, long durationMs) {
        setX(x - size / 2f);
        setY(y - size / 2f);
        setVisibility(View.VISIBLE);
        Ref.LongRef duration = new Ref.LongRef();
        duration.element = durationMs;
        post(new MediaTask(this, this, duration));
    }

    public final void detach() {
        playing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
