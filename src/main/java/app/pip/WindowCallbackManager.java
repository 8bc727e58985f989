package app.pip;

import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public class WindowCallbackManager {
    public static final WindowCallbackManager instance = new WindowCallbackManager();

    public final HashMap<String, WrappedWindowCallback> windowCallbacks = new HashMap<>();

    /**
     * Wraps the activity window's callback once, keyed by the activity's class name, and shows its
     * touches to the listener; a null listener makes the wrapper a plain pass-through again.
     */
    public final void setTouchListener(Activity activity, TouchListener listener) {
        Window window = activity.getWindow();
        String key = activity.getClass().getName();
        WrappedWindowCallback wrapped = windowCallbacks.get(key);
        // A new instance of the activity has a new window, which gets its own wrapper.
        if (wrapped == null || window.getCallback() != wrapped) {
            wrapped = new WrappedWindowCallback(window.getCallback());
            window.setCallback(wrapped);
            windowCallbacks.put(key, wrapped);
        }
        wrapped.touchListener = listener;
    }

    public interface TouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    /**
     * Wraps a window's existing callback and forwards every call to it unchanged; only touch
     * dispatch is observed on the way.
     */
    public static final class WrappedWindowCallback implements Window.Callback {
        /**
         * Optional; while null the wrapper is a plain pass-through.
         */
        public TouchListener touchListener;
        public final Window.Callback delegate;

        /**
         * The delegate is fixed for the wrapper's lifetime.
         */
        public WrappedWindowCallback(Window.Callback windowCallback) {
            Intrinsics.checkNotNullParameter(windowCallback, "windowCallback");
            this.delegate = windowCallback;
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
            return this.delegate.dispatchGenericMotionEvent(motionEvent);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent keyEvent) {
            return this.delegate.dispatchKeyEvent(keyEvent);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent keyEvent) {
            return this.delegate.dispatchKeyShortcutEvent(keyEvent);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
            return this.delegate.dispatchPopulateAccessibilityEvent(accessibilityEvent);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent motionEvent) {
            Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");

            // The listener sees every touch event, moves included, before the wrapped callback and
            // cannot consume it; the result returned is always the delegate's.
            TouchListener touchListener = this.touchListener;
            if (touchListener != null) {
                touchListener.onTouch(motionEvent);
            }
            return this.delegate.dispatchTouchEvent(motionEvent);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent motionEvent) {
            return this.delegate.dispatchTrackballEvent(motionEvent);
        }

        @Override
        public void onActionModeFinished(ActionMode actionMode) {
            this.delegate.onActionModeFinished(actionMode);
        }

        @Override
        public void onActionModeStarted(ActionMode actionMode) {
            this.delegate.onActionModeStarted(actionMode);
        }


        @Override
        public void onAttachedToWindow() {
            this.delegate.onAttachedToWindow();
        }

        @Override
        public void onContentChanged() {
            this.delegate.onContentChanged();
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            return this.delegate.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return this.delegate.onCreatePanelView(featureId);
        }

        @Override
        public void onDetachedFromWindow() {
            this.delegate.onDetachedFromWindow();
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem menuItem) {
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            return this.delegate.onMenuItemSelected(featureId, menuItem);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            return this.delegate.onMenuOpened(featureId, menu);
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            Intrinsics.checkNotNullParameter(menu, "menu");
            this.delegate.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            // Only the menu is checked; the view is passed on as given.
            Intrinsics.checkNotNullParameter(menu, "menu");
            return this.delegate.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return this.delegate.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            // This overload exists from API 23; on older releases it reports the search as not
            // handled without calling the delegate.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && this.delegate.onSearchRequested(searchEvent);
        }


        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
            this.delegate.onWindowAttributesChanged(layoutParams);
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            this.delegate.onWindowFocusChanged(hasFocus);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return this.delegate.onWindowStartingActionMode(callback);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            // The typed action mode overload exists from API 23; below that null is returned
            // without calling the delegate.
            ActionMode delegateActionMode = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                delegateActionMode = this.delegate.onWindowStartingActionMode(callback, type);
            }
            return delegateActionMode;
        }
    }
}
