package com.cydator.sdk.feature.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.model.GmSpaceLinkerConfig;

import java.util.ArrayList;

import gamehelper.touch.TouchListener;
import gamehelper.ui.UiHelper;

/**
 * A numbered spot of a tap rule over the game (layout gamehelper_touch_spot_view: the ImageView
 * "point" inside a container, and the TextView "num"). It sits on the activity's decor view with
 * its centre at (currentX, currentY), held as its translation. A drag moves it and tells the
 * listeners the new centre; while the config plays, it takes no touches, so the injected taps
 * under it reach the game.
 */
public class GmTouchSpotView extends FrameLayout {
    public final Activity activity;
    public float currentX;
    public float currentY;
    public final ArrayList<TouchListener> listeners = new ArrayList<>();
    public int spotId;
    public GmSpaceLinkerConfig config;
    private float lastRawX;
    private float lastRawY;

    public GmTouchSpotView(Activity ctx, float x, float y, int id, TouchListener listener) {
        super(ctx);
        activity = ctx;
        currentX = x;
        currentY = y;
        spotId = id;
        listeners.add(listener);
        UiHelper.inflateLayout("gamehelper_touch_spot_view", this);
        setTranslationX(x);
        setTranslationY(y);
    }

    /**
     * Adds the view to the activity's decor view, shifted by half its size so that the
     * translation is its centre, and reports that size.
     */
    public void attach(View view) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int size = view.getMeasuredWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = -size / 2;
        lp.topMargin = -view.getMeasuredHeight() / 2;
        decorView.addView(view, lp);
        for (TouchListener listener : listeners) {
            listener.onSize(size);
        }
    }

    public void setConfig(GmSpaceLinkerConfig config) {
        this.config = config;
        setVisibility(config.getVisualStatus() ? VISIBLE : INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (config != null && config.getPlayStatus()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentX += event.getRawX() - lastRawX;
                currentY += event.getRawY() - lastRawY;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                setTranslationX(currentX);
                setTranslationY(currentY);
                for (TouchListener listener : listeners) {
                    listener.onMove(currentX, currentY);
                }
                return true;
            default:
                return true;
        }
    }
}
