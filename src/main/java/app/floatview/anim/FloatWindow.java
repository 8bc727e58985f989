/*
 * Runs a floating window that the user can drag, pinch-resize and tuck against the left or right
 * screen edge, where only a narrow strip stays visible. FloatTouchListener moves windowParams and
 * calls snapToEdge on release; snapToEdge picks an adhesionState and a targetX, then either starts
 * the shared snap animator or calls updateAdhesion directly. SnapAnimatorListener and
 * updateAdhesion compare adhesionState with prevAdhesionState to widen or shrink the window by
 * adhesionWidth and show or hide the edge strips. Orientation changes reach onConfigurationChanged
 * through the window view's listener and a broadcast receiver registered in attachView, and there
 * the position is rescaled.
 */
package app.floatview.anim;

import app.core.AppHolder;
import kotlin.jvm.functions.Function0;
import gamehelper.dialog.GameMessageHandler;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.ranges.RangesKt;
import gamehelper.ui.UiHelper;
import app.pip.ScreenUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.cydator.sdk.feature.floatview.BaseFloatWindow;
import com.cydator.sdk.feature.floatview.GmFloatWindow;
import com.cydator.sdk.feature.view.GmSpaceGameFloatWindowContainerView;

/**
 * 具备动画效果的悬浮窗
 */
@SuppressLint("ViewConstructor")
public final class FloatWindow extends BaseFloatWindow {
    public final int hideOperateMessage;

    /**
     * Callback given to the constructor; the no-argument constructor leaves it null.
     */
    public final Function0<Unit> onClose;

    /**
     * Cleared on touch down and set once a move passes the drag threshold; updateAdhesion only
     * pulls a hidden window back out when it is false, i.e. after a tap.
     */
    public boolean dragging;

    /**
     * Pinch factor of the last scale step, kept between 0.8 and 1.2 by ScaleListener.
     */
    public float scaleFactor = 1.0f;
    /**
     * True from the start of a two-finger pinch until the next ACTION_UP seen by
     * FloatTouchListener.
     */
    public boolean scaling;

    // 悬浮窗宽高的上下限
    public float minWidth,minHeight,maxWidth,maxHeight;

    public FrameLayout operateLayout;


    /**
     * Supplies the snap animator built by AnimatorFactory on the first getSnapAnimator call; that
     * one animator is shared by snapToEdge and updateAdhesion.
     */
    public final Lazy animatorLazy;
    public final Lazy appLazy;

    /**
     * Start and end x of the current snap, written by snapToEdge and updateAdhesion just before
     * the snap animator is started.
     */
    public int startX;
    public int targetX;

    /**
     * Edge strip views: the right one is shown while the window is hidden at the left edge, the
     * left one while it is hidden at the right edge.
     */
    public View leftAdhesion;
    public View rightAdhesion;
    public GmSpaceGameFloatWindowContainerView containerView;

    /**
     * Last raw pointer position, used as the anchor for the next drag delta.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Int animator running from screenWidth to screenWidth - adhesionWidth, started when the
     * window enters the right-hidden state; snap handling waits while it runs.
     */
    public ValueAnimator rightEdgeAnimator;
    public Handler handler;
    public ScaleGestureDetector scaleDetector;

    /**
     * Set once in the constructor from the resource configuration; getScreenSize compares it with
     * computeOrientation to decide whether to reorder width and height.
     */
    public int orientation;//当前方向
    /**
     * Orientation last handled by onConfigurationChanged, also returned by computeOrientation for
     * an unrecognised rotation.
     */
    public int lastOrientation;
    /**
     * Edge strip width in pixels (25 dp); it sets the snap thresholds, the extra width added while
     * hidden at the left, and the gap removed before deriving height from width.
     */
    public int adhesionWidth;

    /**
     * Layout params that the attached view had before attachView re-added it with MATCH_PARENT;
     * defaults to MATCH_PARENT in both directions.
     */
    public ViewGroup.LayoutParams savedLayoutParams;

    /**
     * Edge state chosen by snapToEdge: 0 hidden left, 1 pinned left, 2 hidden right, 3 pinned
     * right, -1 free.
     */
    public int adhesionState;


    /**
     * State as of the last completed snap or adhesion update; a change from 0 or 2 to anything
     * else marks leaving a hidden edge.
     */
    public int prevAdhesionState;


    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Intrinsics.checkNotNullParameter(detector, "detector");
            // The detector's factor is the change since its last event, so it is applied to the
            // current width as it is: the width follows the pinch out and back in.
            FloatWindow.this.scaleFactor = detector.getScaleFactor();
            // 限制缩放比例在0.8到1.2之间
            FloatWindow.this.scaleFactor = RangesKt.coerceIn(FloatWindow.this.scaleFactor, 0.8f, 1.2f);
            int oldWidth = FloatWindow.this.getWindowView().getWidth();
            int oldHeight = FloatWindow.this.getWindowView().getHeight();
            // Example in landscape with adhesionWidth 60: width 660 and factor 1.1 give 726;
            // height is (726-60)/2.3 = 289.56, truncated to 289, both clamped to the min/max
            // bounds.
            int newWidth = (int) RangesKt.coerceIn((float) oldWidth * FloatWindow.this.scaleFactor, FloatWindow.this.minWidth, FloatWindow.this.maxWidth);
            int newHeight = (int) RangesKt.coerceIn(FloatWindow.this.orientation == Configuration.ORIENTATION_PORTRAIT ? (float) (newWidth-FloatWindow.this.adhesionWidth)* 2f :(float) (newWidth-FloatWindow.this.adhesionWidth)/2.3f, FloatWindow.this.minHeight, FloatWindow.this.maxHeight);
            // Half the size change is taken off x and y so the window grows or shrinks around its
            // centre: 726 - 660 gives dw = 33 and x moves 33 px left.
            int dw = (newWidth-oldWidth) / 2;
            int dh = (newHeight-oldHeight) / 2;
            BaseFloatWindow window = FloatWindow.this;
            window.windowParams.width = newWidth;
            window.windowParams.height = newHeight;
            window.windowParams.x -= dw;
            window.windowParams.y -= dh;
            window.windowManager.updateViewLayout(window.getWindowView(), window.windowParams);

            return true;
        }
    }

    public final int computeOrientation() {
        //获取当前的旋转角度
        int rotation = this.windowManager.getDefaultDisplay().getRotation();
        // Rotations 0 and 180 map to portrait, 90 and 270 to landscape; any other value keeps
        // lastOrientation.
        return rotation != Surface.ROTATION_0 ? rotation != Surface.ROTATION_90 ? rotation != Surface.ROTATION_180 ? rotation != Surface.ROTATION_270 ? lastOrientation : Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }
    public final void snapToEdge() {
        int measuredWidth = this.getWindowView().getMeasuredWidth();
        Pair<Integer, Integer> screenSize = getScreenSize();
        int screenWidth = screenSize.getFirst();
        int layoutX = this.windowParams.x;
        int stripWidth = this.adhesionWidth;
        // Example with measuredWidth 400, strip 60 and screenWidth 1080: x < -230 is hidden left,
        // -230..-60 pinned left, x > 850 hidden right, 680..850 pinned right, anything else stays
        // where it is. The checks run in this order, so the hidden ranges win over the pinned
        // ones.
        if (layoutX < (-((measuredWidth - stripWidth) / 2 + stripWidth))) {
            // left window hidden
            if (prevAdhesionState == 0) {
                // Already hidden, the window is wider by one strip (460 in the example), so -460 +
                // 60 = -400 leaves exactly the strip on screen; entering, it goes to -460 and
                // SnapAnimatorListener then adds 60 to both width and x, giving the same -400.
                targetX = -measuredWidth + stripWidth;
            } else {
                targetX = -measuredWidth - stripWidth;
            }
            adhesionState = 0;
        } else if (layoutX <= (-stripWidth)) {
            // insufficient hiding, left pinned
            targetX = -stripWidth;
            adhesionState = 1;
        } else if (layoutX > (screenWidth - ((measuredWidth - stripWidth) / 2)) - stripWidth) {
            // right window hidden
            targetX = screenWidth - stripWidth;
            adhesionState = 2;
        } else if (layoutX >= screenWidth - measuredWidth) {
            // insufficient hiding, right pinned
            targetX = screenWidth - measuredWidth;
            adhesionState = 3;
        } else {
            // normal
            targetX = layoutX;
            adhesionState = -1;
        }
        startX = layoutX;
        // With no distance to travel the animator is skipped, and its end handling is replaced by
        // a direct updateAdhesion call.
        if (layoutX != targetX) {
            getSnapAnimator().start();
        } else {
            updateAdhesion();
        }
    }

    public final void updateAdhesion() {
        boolean running = true;
        // A tap on a hidden window (no drag since touch down) brings it back out: to x =
        // -adhesionWidth from the left or to screenWidth - measuredWidth on the right. Setting
        // dragging and state -1 keeps the updateAdhesion run from the animator's end from starting
        // this again.
        if (!dragging) {
            if (prevAdhesionState == 0) {
                targetX = -adhesionWidth;
                dragging = true;
                adhesionState = -1;
                startX = windowParams.x;
                getSnapAnimator().start();
            } else if (prevAdhesionState == 2) {
                targetX =
                        getScreenSize().getFirst() - getWindowView().getMeasuredWidth();
                dragging = true;
                adhesionState = -1;
                startX = windowParams.x;
                getSnapAnimator().start();
            }
        }
        // True only when the last state was a hidden edge and the new one is not, which triggers
        // the strip animation below.
        boolean leavingEdge =
                prevAdhesionState == 0 && adhesionState != 0
                        || prevAdhesionState == 2 && adhesionState != 2;
        if (leavingEdge) {
            // rightEdgeAnimator is the separate width animation started when hiding on the right, not
            // the shared snap animator. It is stopped so it cannot keep resizing the window.
            ValueAnimator valueAnimator = rightEdgeAnimator;
            if (valueAnimator == null || !valueAnimator.isRunning()) {
                running = false;
            }
            if (running) {
                ValueAnimator valueAnimator2 = rightEdgeAnimator;
                if (valueAnimator2 != null) {
                    valueAnimator2.cancel();
                }
            }
            // Holds the strip's translationX at the start, handed to AdhesionAnimator together
            // with the 0..1 animator and a mode of 0 (right strip) or 1 (left strip).
            FloatRef floatRef = new FloatRef();
            ValueAnimator ofFloat;
            if (prevAdhesionState == 0) {
                View imageView = rightAdhesion;
                if (imageView != null) {
                    floatRef.element = imageView.getTranslationX();
                    ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    ofFloat.addUpdateListener(
                            new AdhesionAnimator(
                                    ofFloat, FloatWindow.this, floatRef, 0));
                    ofFloat.start();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                    throw null;
                }
            } else {
                View imageView2 = leftAdhesion;
                if (imageView2 != null) {
                    floatRef.element = imageView2.getTranslationX();
                    ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    ofFloat.addUpdateListener(
                            new AdhesionAnimator(
                                    ofFloat, FloatWindow.this, floatRef, 1));
                    ofFloat.start();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                    throw null;
                }
            }
            // The end listener gets prevAdhesionState before it is overwritten on the next line,
            // so it knows which edge was left.
            ofFloat.addListener(new AdhesionAnimEndListener(prevAdhesionState, FloatWindow.this));
        }
        // Recorded on every call, so the next snap compares against this result.
        prevAdhesionState = adhesionState;
    }

    /**
     * Cleans up after the strip animation once a hidden edge is left: from the left it takes the
     * extra adhesionWidth back off the window width and makes the right strip GONE; from the right
     * it makes the left strip INVISIBLE and keeps the width. In both cases it resets the strip's
     * translation and pushes the layout.
     */
    public static final class AdhesionAnimEndListener extends AnimatorListenerAdapter {
        public final int previousState;
        public final FloatWindow floatWindow;

        public AdhesionAnimEndListener(int previousState, FloatWindow floatWindow) {
            this.previousState = previousState;
            this.floatWindow = floatWindow;
        }

        @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
        public void onAnimationEnd(Animator animator) {
            Intrinsics.checkNotNullParameter(animator, "animation");
            super.onAnimationEnd(animator);
            if (previousState == 0) {
                WindowManager.LayoutParams layoutParams = floatWindow.windowParams;
                layoutParams.width -= floatWindow.adhesionWidth;
                View imageView = floatWindow.rightAdhesion;
                if (imageView != null) {
                    imageView.setTranslationX(0.0f);
                    View imageView2 = floatWindow.rightAdhesion;
                    if (imageView2 != null) {
                        imageView2.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("rightAdhesionIv");
                    throw null;
                }
            } else {
                View imageView3 = floatWindow.leftAdhesion;
                if (imageView3 != null) {
                    imageView3.setTranslationX(0.0f);
                    View imageView4 = floatWindow.leftAdhesion;
                    if (imageView4 != null) {
                        imageView4.setVisibility(View.INVISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("leftAdhesionIv");
                    throw null;
                }
            }
            BaseFloatWindow window = floatWindow;
            window.windowManager.updateViewLayout(window.getWindowView(), floatWindow.windowParams);
        }
    }

    /**
     * Lazy supplier that returns the Application from AppHolder for appLazy.
     */
    public final static class AppSupplier extends Lambda implements Function0 {
        public static final AppSupplier INSTANCE = new AppSupplier();

        public AppSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return AppHolder.getApp();
        }
    }
    /**
     * Forwards the system configuration-changed broadcast to onConfigurationChanged with the
     * Application's current configuration; attachView registers it.
     */
    public final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, Intent.ACTION_CONFIGURATION_CHANGED)) {
                FloatWindow window = FloatWindow.this;
                Configuration configuration = window.getApp().getResources().getConfiguration();
                Intrinsics.checkNotNullExpressionValue(configuration, "getConfiguration(...)");
                window.onConfigurationChanged(configuration);
            }
        }
    };


    public final Pair<Integer, Integer> getScreenSize() {
        int width = ScreenUtils.INSTANCE.getScreenWidth(getApp());
        int height = ScreenUtils.INSTANCE.getScreenHeight(getApp());
        // When the stored orientation differs from the current one, the size is rebuilt in the
        // current orientation's order: portrait gives (min, max) and landscape (max, min), so 1080
        // and 2400 reported in landscape become (2400, 1080). Otherwise the raw values are
        // returned.
        return this.orientation != computeOrientation() ? computeOrientation() == Configuration.ORIENTATION_PORTRAIT ? new Pair<>(Integer.valueOf(Math.min(width, height)), Integer.valueOf(Math.max(width, height))) : new Pair<>(Integer.valueOf(Math.max(width, height)), Integer.valueOf(Math.min(width, height))) : new Pair<>(Integer.valueOf(width), Integer.valueOf(height));
    }

    public final Application getApp() {
        return (Application) appLazy.getValue();
    }

    @Override // com.cydator.sdk.feature.floatview.BaseFloatWindow
    public void onConfigurationChanged(Configuration configuration) {
        ScreenUtils screenUtils = ScreenUtils.INSTANCE;
        screenUtils.getScreenWidth(getApp());
        screenUtils.getScreenHeight(getApp());
        computeOrientation();
        // Only a real orientation change is handled; the size is read before lastOrientation is
        // updated.
        if (computeOrientation() != lastOrientation) {
            Pair<Integer, Integer> screenSize = getScreenSize();
            int screenWidth = screenSize.getFirst();
            int screenHeight = screenSize.getSecond();

            lastOrientation = computeOrientation();
            int measuredWidth = getWindowView().getMeasuredWidth();
            int measuredHeight = getWindowView().getMeasuredHeight();

            int state = this.adhesionState;

            // A window hidden at the left is moved to x = 0, its state is cleared and
            // updateAdhesion undoes the left-hidden widening; a right-hidden window is re-snapped
            // from its current x.
            if (state == 0) {
                WindowManager.LayoutParams lp = this.windowParams;
                lp.x = 0;
                adhesionState = -1;
                updateAdhesion();
            } else if (state == 2) {
                adhesionState = -1;
                snapToEdge();
            }

            // scale the window position proportionally
            WindowManager.LayoutParams position = this.windowParams;
            // x is divided by the new height, which after a rotation is the old width, to get a
            // fraction of the old screen. Portrait 1080x2400 to landscape: x = 540 gives 0.5, and
            // with a 400-px window the new x is ceil((2400-400)*0.5) = 1000.
            double scaledX = (double) (position.x * 1.0) / screenHeight;
            double scaledY = (double) (position.y * 1.0) / screenWidth;
            position.x = (int) Math.ceil((double) (screenWidth - measuredWidth) * scaledX);
            position.y = (int) Math.ceil((double) (screenHeight - measuredHeight) * scaledY);

            // update layout to change orientation
            this.windowManager.updateViewLayout(this.getWindowView(), this.windowParams);
        }

    }

    public FloatWindow() {
        this(null, 1, null);
    }

    /**
     * Default-argument bridge: bit 0 of i means the action was omitted, so null is used instead.
     */
    public FloatWindow(Function0 action, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? null : action);
    }

    public FloatWindow(Function0<Unit> action) {
        this.onClose = action;
        this.scaleFactor =  1.0F;
        this.hideOperateMessage = 1;
        this.appLazy = LazyKt.lazy(AppSupplier.INSTANCE);
        // 初始化
        GmFloatWindow v = (GmFloatWindow) UiHelper.inflateLayout("gamehelper_game_float_window_view", null);
        Intrinsics.checkNotNullParameter(v, "<set-?>");
        this.windowView = v;
        Intrinsics.checkNotNullParameter(this, "configurationChangedListener");

        // The window view calls back into this window on configuration changes, in addition to the
        // broadcast receiver.
        getWindowView().configurationChangedListener = this;
        this.operateLayout = (FrameLayout) UiHelper.findWidget(getWindowView(), "game_float_window_operate_fl");
        // 左吸附
        View imageView = UiHelper.findWidget(getWindowView(), "game_float_window_indicate_left");
        // Z order: left strip 1, right strip 2, game content 3, so the content draws above both
        // strips.
        imageView.setTranslationZ(1.0f);
        this.leftAdhesion = imageView;
        // 中
        UiHelper.findWidget(getWindowView(), "game_view_parent_ll").setTranslationZ(3.0f);
        // 右吸附
        View imageView2 = UiHelper.findWidget(getWindowView(), "game_float_window_indicate_right");
        imageView2.setTranslationZ(2.0f);
        this.rightAdhesion = imageView2;
        // 容器布局
        GmSpaceGameFloatWindowContainerView frameLayout = (GmSpaceGameFloatWindowContainerView) UiHelper.findWidget(getWindowView(), "game_view_container_fl");

        frameLayout.setOnClickListener(new MaskClickListener(this, 0));
        this.containerView = frameLayout;
        // 关闭按钮
        UiHelper.findWidget(getWindowView(), "game_float_window_close").setOnClickListener(new MaskClickListener(this, 1));
        // 展开按钮
        UiHelper.findWidget(getWindowView(), "game_float_window_expand").setOnClickListener(ClickHandlers.expandClickListener);
        this.orientation = this.getApp().getResources().getConfiguration().orientation;
        this.lastOrientation = this.orientation;
        // In pixels; it sets the snap thresholds, and the min and max sizes below include it.
        this.adhesionWidth = UiHelper.instance.dpToPx(25.0f, this.getApp());
        // Portrait example: 1080-px-wide screen with a 75-px strip gives base 270, minWidth 345
        // and minHeight (345-75)*2 = 540; maxWidth 540+75 = 615 and maxHeight 1080. Landscape uses
        // screenHeight/1.8 and divides by 2.3 instead.
        float baseWidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ? (float) ScreenUtils.INSTANCE.getScreenWidth(this.getApp()) / 4f : (float) ScreenUtils.INSTANCE.getScreenHeight(this.getApp()) / 1.8f;
        this.minWidth = baseWidth + this.adhesionWidth;
        this.minHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ? (this.minWidth -(float) this.adhesionWidth) * 2f : (this.minWidth-(float) this.adhesionWidth) / 2.3f;
        // The window starts at its minimum size, rounded up.
        windowParams.width = (int) Math.ceil(this.minWidth);
        windowParams.height = (int) Math.ceil(this.minHeight);
        this.maxWidth = this.orientation == Configuration.ORIENTATION_PORTRAIT ? (float) ScreenUtils.INSTANCE.getScreenWidth(this.getApp()) / 2f+ this.adhesionWidth : (float) ScreenUtils.INSTANCE.getScreenHeight(this.getApp())*1f +this.adhesionWidth;
        this.maxHeight = this.orientation == Configuration.ORIENTATION_PORTRAIT ? ((float) this.maxWidth -(float) this.adhesionWidth) * 2f : ((float) this.maxWidth-(float) this.adhesionWidth) / 2.3f;

        getWindowView().setTouchListener(new FloatTouchListener(this));
        this.handler = new Handler(Looper.getMainLooper(), new GameMessageHandler(this));
        // Both states start free (-1), so the first snap is not treated as leaving a hidden edge.
        adhesionState = -1;
        prevAdhesionState = -1;
        // 初始化自吸附来回动画
        final class AnimatorFactory extends Lambda implements Function0 {
            @Override
            public final Object invoke() {
                ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                FloatWindow me = FloatWindow.this;
                ofFloat.addUpdateListener(new WindowLayoutAnimator(me, 0));
                ofFloat.addListener(new SnapAnimatorListener(me));
                return ofFloat;
            }

            public AnimatorFactory() {
                super(0);
            }
        }
        // Lazy, so the animator is only built when the first snap needs it.
        this.animatorLazy = LazyKt.lazy(new AnimatorFactory());

        this.savedLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Always returns the same animator instance, so a new snap restarts it instead of running a
     * second one.
     */
    public final ValueAnimator getSnapAnimator() {
        Object value = this.animatorLazy.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (ValueAnimator) value;
    }

    public final void attachView(View view) {
        try {
            // The view's own layout params are saved, and the view is then added to the container
            // filling it completely.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            Intrinsics.checkNotNullExpressionValue(layoutParams, "getLayoutParams(...)");
            this.savedLayoutParams = layoutParams;
            FrameLayout frameLayout = this.containerView;
            if (frameLayout != null) {
                frameLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED);
                // The configuration receiver is only registered once a view has been placed in the
                // container.
                this.getApp().registerReceiver(this.configReceiver, intentFilter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("containerFl");
                throw null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
