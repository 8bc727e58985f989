package com.cydator.sdk.feature.floatview;

import android.view.MotionEvent;

/**
 * Receives every touch of a floating window (GmFloatWindow.setTouchListener). Returning true
 * claims the gesture for the window, so its children no longer get it.
 */
public interface TouchListener {
    boolean onTouch(MotionEvent event);
}
