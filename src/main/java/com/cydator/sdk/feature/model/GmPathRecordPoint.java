package com.cydator.sdk.feature.model;

/**
 * One recorded touch of a path-record script (GmPathRecordList): the MotionEvent action (down,
 * move or up), where it was on the game's window, and when, in ms after the script's first touch.
 */
public final class GmPathRecordPoint {
    public int action;
    public float x;
    public float y;
    public long time;

    public GmPathRecordPoint() {
    }

    public GmPathRecordPoint(int action, float x, float y, long time) {
        this.action = action;
        this.x = x;
        this.y = y;
        this.time = time;
    }
}
