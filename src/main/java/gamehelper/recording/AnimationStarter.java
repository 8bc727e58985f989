/*
 * Animates a swipe's second spot outward once it is run, for example after SpaceLinker posts it on
 * the follow spot view. run() wraps the captured record, offsets, view and end callback in a
 * TouchSpotAnimation. It then hands that animation to a ValueAnimator through
 * ProgressUpdateListener. The Ref holders are filled in before posting, so the animation reads the
 * values the poster set.
 */
package gamehelper.recording;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.pip.AnimUtils;

import android.animation.ValueAnimator;

import com.cydator.sdk.feature.view.GmTouchSpotView;

import java.util.Objects;

// Constructor: AnimationStarter(ObjectRef, FloatRef, FloatRef, GmTouchSpotView, Function0)
// Starts a 500ms ValueAnimator for the click record bar animation.
public final class AnimationStarter implements Runnable {
    /**
     * The record is held in an ObjectRef, and each frame reads record.element again instead of a
     * copy taken at construction.
     */
    public final ObjectRef record;
    /**
     * These are the offsets added to the record's x and y at full progress; a new swipe gets
     * differX = screen width / 4, e.g. 1080 / 4 = 270, and differY stays 0.
     */
    public final FloatRef differX;
    public final FloatRef differY;
    public final GmTouchSpotView spotView;
    public final Function0 onEnd;

    public AnimationStarter(ObjectRef record, FloatRef differX, FloatRef differY, GmTouchSpotView spotView, Function0 onEnd) {
        this.record = record;
        this.differX = differX;
        this.differY = differY;
        this.spotView = spotView;
        this.onEnd = onEnd;
    }

    @Override
    public final void run() {
        ObjectRef record = this.record;
        FloatRef differX = this.differX;
        FloatRef differY = this.differY;
        GmTouchSpotView spotView = this.spotView;
        Function0 onEnd = this.onEnd;

        Intrinsics.checkNotNullParameter(record, "$record");
        Intrinsics.checkNotNullParameter(differX, "$differX");
        Intrinsics.checkNotNullParameter(differY, "$differY");
        Intrinsics.checkNotNullParameter(spotView, "$this_apply");

        // Animation start: starts a 500ms ValueAnimator from 0 to 1 driving TouchSpotAnimation.
        AnimUtils animUtils = AnimUtils.INSTANCE;
        // Each frame sets X2/Y2 to x + differX·progress and y + differY·progress, moves the view
        // there, and calls onEnd once progress reaches 1.
        TouchSpotAnimation animFn = new TouchSpotAnimation(record, differX, differY, spotView, onEnd);
        Objects.requireNonNull(animUtils);
        Intrinsics.checkNotNullParameter(animFn, "call");
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(500L);
        animator.addUpdateListener(new ProgressUpdateListener(animFn));
        animator.start();
    }
}
