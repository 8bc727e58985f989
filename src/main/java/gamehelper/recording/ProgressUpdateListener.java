package gamehelper.recording;

import android.animation.ValueAnimator;

// Constructor: ProgressUpdateListener(TouchSpotAnimation)
// Hands each frame's animated value (0..1) of AnimationStarter's animator to TouchSpotAnimation.
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final TouchSpotAnimation animFn;

    public ProgressUpdateListener(TouchSpotAnimation animFn) {
        this.animFn = animFn;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Called on every animation frame. The value is passed on as the Object the animator
        // gives, with no cast here.
        animFn.invoke(animation.getAnimatedValue());
    }
}
