/*
 * Finishes each snap animation according to the adhesionState that snapToEdge chose. When the
 * window has just moved into the hidden-left state, it widens the window by the strip width,
 * shifts it right by the same amount and shows the right strip. When it has just moved into the
 * hidden-right state, it shows the left strip and starts the width animator stored as
 * rightEdgeAnimator. Pinned and free states hand over to updateAdhesion, and in every case that is
 * not cut short, prevAdhesionState is then updated.
 */
package app.floatview.anim;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.WindowManager;
import android.view.View;

import com.cydator.sdk.feature.floatview.BaseFloatWindow;

public final class SnapAnimatorListener extends AnimatorListenerAdapter {
    public final FloatWindow floatWindow;

    public SnapAnimatorListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Intrinsics.checkNotNullParameter(animation, "animation");
        super.onAnimationEnd(animation);

        switch (floatWindow.adhesionState) {
            case 0:
                // While the right-edge width animation is still running, this end event is dropped
                // entirely, prevAdhesionState included.
                if (floatWindow.rightEdgeAnimator != null && floatWindow.rightEdgeAnimator.isRunning()) {
                    return;
                }
                // The widening happens only on entry into the hidden state; a repeat snap while
                // already hidden keeps the current width.
                if (floatWindow.prevAdhesionState != 0) {
                    WindowManager.LayoutParams params = floatWindow.windowParams;
                    params.width += floatWindow.adhesionWidth;
                    params.x += floatWindow.adhesionWidth;
                    View rightIcon = floatWindow.rightAdhesion;
                    if (rightIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                        throw null;
                    }
                    rightIcon.setVisibility(View.VISIBLE);
                    BaseFloatWindow window = floatWindow;
                    window.windowManager.updateViewLayout(window.getWindowView(), floatWindow.windowParams);
                }
                break;
            case 1:
                floatWindow.updateAdhesion();
                break;
            case 2:
                if (floatWindow.rightEdgeAnimator != null && floatWindow.rightEdgeAnimator.isRunning()) {
                    return;
                }
                if (floatWindow.prevAdhesionState != 2) {
                    View leftIcon = floatWindow.leftAdhesion;
                    if (leftIcon == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                        throw null;
                    }
                    leftIcon.setVisibility(View.VISIBLE);
                    Pair<Integer, Integer> size = floatWindow.getScreenSize();
                    int screenWidth = size.getFirst();
                    int screenHeight = size.getSecond();
                    // Runs from screenWidth down to screenWidth - adhesionWidth, e.g. 1080 to 1020
                    // with a 60-px strip, with frames handled by WindowLayoutAnimator in mode 1.
                    ValueAnimator animator = ValueAnimator.ofInt(screenWidth, screenWidth - floatWindow.adhesionWidth);
                    animator.addUpdateListener(new WindowLayoutAnimator(floatWindow,1));
                    animator.start();
                    // Stored so that later snaps can wait for it and updateAdhesion can cancel it
                    // when the window leaves the right edge.
                    floatWindow.rightEdgeAnimator = animator;
                }
                break;
            case 3:
                floatWindow.updateAdhesion();
                break;
            case -1:
                floatWindow.updateAdhesion();
                break;
            default:
                break;
        }

        // Recorded after the state-specific work, so the next snap can tell a fresh entry into a
        // hidden state from a repeat.
        floatWindow.prevAdhesionState = floatWindow.adhesionState;
    }
}
