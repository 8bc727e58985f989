/*
 * Turns raw touch events on the floating window into drags and pinch-resizes, keeping all gesture
 * state on the shared FloatWindow. A two-finger touch goes to the window's ScaleGestureDetector
 * unless the window is hidden at an edge. After a pinch, one-finger events are ignored until the
 * finger lifts, which calls snapToEdge. Otherwise a down records an anchor point, each move past a
 * small threshold shifts windowParams and moves the anchor, and up or cancel calls snapToEdge to
 * settle the window.
 */
package app.floatview.anim;

import kotlin.Pair;
import com.cydator.sdk.feature.floatview.TouchListener;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;

public final class FloatTouchListener implements TouchListener {

    public final FloatWindow floatWindow;

    public FloatTouchListener(FloatWindow floatWindow) {
        this.floatWindow = floatWindow;
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        boolean handled = false;
        if (pointerCount == 2) {
            // States 0 and 2 are the hidden-at-left and hidden-at-right states set by snapToEdge,
            // so pinching is only honoured in the pinned (1, 3) and normal (-1) states.
            int state = this.floatWindow.adhesionState;
            if (state != 0 && state != 2) {
                // The detector is built on the first pinch and then reused, because it keeps
                // gesture state from one event to the next.
                if (this.floatWindow.scaleDetector == null) {
                    this.floatWindow.scaleDetector = new ScaleGestureDetector(this.floatWindow.getApp(), this.floatWindow.new ScaleListener());
                }

                // 设置缩放状态为 true，标记正在进行缩放
                this.floatWindow.scaling = true;
                // 让 ScaleGestureDetector 处理触摸事件
                if (this.floatWindow.scaleDetector != null) {
                    handled = this.floatWindow.scaleDetector.onTouchEvent(event);
                }
            } else {
                handled = false;
            }
            // 返回 ScaleGestureDetector 处理的事件结果
            return handled;
        } else if (event.getPointerCount() <= 2) {
            // While a pinch is in progress, leftover one-finger events are swallowed, so lifting
            // the fingers one at a time does not turn into a drag; only ACTION_UP clears the flag
            // and snaps.
            if (this.floatWindow.scaling) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                this.floatWindow.scaling = false;
                this.floatWindow.snapToEdge();
                return false;
            } else {
                switch(event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        this.floatWindow.dragging = false;
                        // Raw screen coordinates are used because the window itself moves during
                        // the drag, which would shift view-relative coordinates; dragging is
                        // cleared here so a plain tap reaches updateAdhesion as a non-drag.
                        this.floatWindow.touchDownX = event.getRawX();
                        this.floatWindow.touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        this.floatWindow.snapToEdge();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        float dx = rawX - this.floatWindow.touchDownX;
                        float dy = rawY - this.floatWindow.touchDownY;
                        Pair<Integer, Integer> screenSize = this.floatWindow.getScreenSize();
                        int screenWidth = screenSize.getFirst();
                        int screenHeight = screenSize.getSecond();
                        // Moves shorter than 9 px (squared distance 81) are ignored and the anchor
                        // stays put, so small steps add up: dx=6, dy=6 gives 72 and is skipped,
                        // while dx=6, dy=7 gives 85 and moves the window.
                        if (dy * dy + dx * dx < 81.0F) {
                            return false;
                        }

                        this.floatWindow.dragging = true;
                        int newX = this.floatWindow.windowParams.x + (int) dx;
                        int newY = this.floatWindow.windowParams.y + (int) dy;
                        int measuredWidth = this.floatWindow.getWindowView().getMeasuredWidth();
                        int measuredHeight = this.floatWindow.getWindowView().getMeasuredHeight();
                        // x may run up to one full window width past either screen edge;
                        // snapToEdge later reads how far the window was pushed off to choose a
                        // hidden or pinned state.
                        if (newX < -measuredWidth) {
                            newX = -measuredWidth;
                        }

                        if (newX > screenWidth + measuredWidth) {
                            newX = screenWidth + measuredWidth;
                        }

                        // y is kept on screen, from 0 up to screenHeight - measuredHeight, e.g.
                        // 0..2000 for a 2400-px screen and a 400-px-tall window.
                        int clampedY;
                        if (newY > 0) {
                            clampedY = newY;
                        } else {
                            clampedY = 0;
                        }

                        WindowManager.LayoutParams params;
                        if (clampedY >= screenHeight - measuredHeight) {
                            params = this.floatWindow.windowParams;
                            params.x = newX;
                            params.y = screenHeight - measuredHeight;
                        } else {
                            params = this.floatWindow.windowParams;
                            params.x = newX;
                            params.y = clampedY;
                        }


                        this.floatWindow.windowManager.updateViewLayout(this.floatWindow.getWindowView(), this.floatWindow.windowParams);
                        // The anchor moves to the current point, so the next delta is measured
                        // from here and not from the original down position.
                        this.floatWindow.touchDownX = event.getRawX();
                        this.floatWindow.touchDownY = event.getRawY();
                        return true;
                }
            }
        }

        // Three or more pointers, and down, up or cancel while not scaling, all fall through to
        // false.
        return false;
    }
}
