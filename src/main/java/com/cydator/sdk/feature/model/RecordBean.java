package com.cydator.sdk.feature.model;

/**
 * One rule of a tap-rule script. type 1 is a single tap, 2 a double tap, 3 a long press held for
 * longTime ms and 4 a swipe from (x, y) to (x2, y2), restored through RecordPlayer. tag names
 * the spot at (x, y) and tag2 the swipe's second spot. Saved scripts are Gson JSON of these
 * fields, so the field names are the JSON keys.
 */
public class RecordBean {
    private int type = 1;
    private String tag = "";
    private String tag2 = "";
    private float x;
    private float y;
    private float x2;
    private float y2;
    private String name = "";
    private long longTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLongTime() {
        return longTime;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }
}
