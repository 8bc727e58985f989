package com.cydator.sdk.feature.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The count-down ring shown before a path recording starts: a ring that fills as progress goes
 * from 0 to max, with the seconds left written in its middle. MediaTask mode 3 drives it.
 */
public final class GmCircleProgressBar extends View {
    /**
     * Set by MediaTask mode 3; cancelled when the view is detached.
     */
    public ValueAnimator progressAnimator;
    public float progress;
    public float max = 100.0f;
    public int secondsLeft = 3;
    public boolean ended;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GmCircleProgressBar(Context context) {
        this(context, null);
    }

    public GmCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#FF00BCC6"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(36 * density);
    }

    /**
     * Update listener body of the count-down animator: the value goes from 0 to max over
     * durationMs. Once it reaches max the end action runs, once.
     */
    public static void onProgressUpdate(GmCircleProgressBar bar, long durationMs, float max, Function0 endAction, ValueAnimator animation) {
        Intrinsics.checkNotNullParameter(bar, "this$0");
        Intrinsics.checkNotNullParameter(animation, "it");
        float value = (Float) animation.getAnimatedValue();
        bar.max = max;
        bar.progress = value;
        // From the play time, whatever the interpolator: e.g. 1200 ms of 3000 leaves 1800, shown as 2.
        bar.secondsLeft = (int) Math.ceil((durationMs - animation.getCurrentPlayTime()) / 1000.0);
        bar.invalidate();
        if (value >= max && !bar.ended) {
            bar.ended = true;
            if (endAction != null) {
                endAction.invoke();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator animator = progressAnimator;
        if (animator != null && !ended) {
            // A count-down whose view went away must not start a recording later.
            ended = true;
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        canvas.drawArc(oval, -90, 360 * progress / max, false, ringPaint);
        float baseline = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(Math.max(secondsLeft, 0)), oval.centerX(), baseline, textPaint);
    }
}
