/*
 * Base class for dialog fragments whose look and behaviour come from a shared DialogOptions object
 * instead of per-dialog lifecycle code. A subclass names its layout, which onCreateView inflates
 * through the resource helper before handing the view to setupView; callers fill options and call
 * showDialog. The lifecycle methods then read options in order: onActivityCreated removes the
 * title bar and dims, onStart sizes, positions, animates and sets cancel rules on the window,
 * onResume applies immersive system-bar hiding, and onDismiss hides the soft keyboard for the
 * focus view.
 */
package gamehelper.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import gamehelper.ui.UiHelper;

/**
 * T is the concrete subclass itself, which lets showDialog return the caller's own type for
 * chained calls.
 */
public abstract class TypedDialogFragment<T extends TypedDialogFragment<T>> extends DialogFragment {
    /**
     * Settings are read when the lifecycle methods run, so values set before showDialog apply when
     * the dialog first appears.
     */
    public DialogOptions options = new DialogOptions();

    /**
     * Replaces the empty default layout name with the subclass's answer. This runs inside the
     * superclass constructor, before any subclass field initialisers, so getLayoutName cannot rely
     * on subclass fields.
     */
    public TypedDialogFragment() {
        options.layoutName = getLayoutName();
    }

    public static final class DialogOptions {
        public String layoutName;
        public int gravity;
        public String tag;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;
        public int animationStyle;
        public int focusViewId;
        public FragmentManager fragmentManager;
        public boolean fullScreen;
        public boolean immersive;
        public boolean hideStatusBar;
        public boolean hideNavigationBar;

        public DialogOptions() {
            // Defaults are centred gravity, a fixed tag, cancelable with cancel on outside touch,
            // animation style 0, no focus view and no fragment manager. Full-screen and immersive
            // are off; both bar-hiding flags are on but only take effect once immersive is set.
            this("", 0.0f, 0.0f, 0.0f, 0.0f, false, false, 0.0f, Gravity.CENTER, "user01", true, true, 0, 0, 0, null, false, false, true, true);
        }

        // Size, margin, dim and max-content parameters are accepted but not stored.
        public DialogOptions(String layout, float width, float height, float horizontalMargin, float verticalMargin, boolean fullWidth, boolean wrapContent, float dimAlpha, int gravity, String tag, boolean cancelable, boolean canceledOnTouchOutside, int animationStyle, int focusViewId, int maxContentNumber, FragmentManager fragmentManager, boolean fullScreen, boolean immersive, boolean hideStatusBar, boolean hideNavigationBar) {
            this.layoutName = layout;
            this.gravity = gravity;
            this.tag = tag;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.animationStyle = animationStyle;
            this.focusViewId = focusViewId;
            this.fragmentManager = fragmentManager;
            this.fullScreen = fullScreen;
            this.immersive = immersive;
            this.hideStatusBar = hideStatusBar;
            this.hideNavigationBar = hideNavigationBar;
        }

    }

    /**
     * Without a fragment manager nothing is shown, yet the fragment is still returned so chained
     * calls keep working.
     */
    public final T showDialog() {
        if (options.fragmentManager != null) {
            show(options.fragmentManager, options.tag);
        }
        // This unchecked cast holds only when T is the class being instantiated.
        return (T) this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public abstract String getLayoutName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates by resource name through the helper and ignores the supplied inflater and
        // container, so no parent layout params are applied.
        View view = UiHelper.instance.getResourceHelper().inflateLayout(options.layoutName);
        setupView(view);
        return view;
    }

    /**
     * Hook for subclasses to bind views. It runs after inflation, before the view is returned to
     * the framework.
     */
    public void setupView(View view) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title feature must be requested before super.onActivityCreated, which sets the
        // dialog's content view; requesting a window feature after content is set throws.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window2 = dialog.getWindow();
            if (window2 != null) {
                // A dim of 0.5 darkens whatever lies behind the dialog to half strength. onStart
                // sets the same value again.
                window2.setDimAmount(0.5f);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When focusViewId is set, it must refer to an EditText, or the cast below fails.
        if (options.focusViewId != 0) {
            EditText editText;
            View findViewById;
            // When the fragment has no view, editText stays null and no focus view is looked up.
            View view = getView();
            if (view != null) {
                findViewById = view.findViewById(options.focusViewId);
                editText = (EditText)findViewById;
            } else {
                editText = null;
            }
            Activity activity = getActivity();
            // Looking up the service through a possibly absent activity gives null rather than
            // failing when the fragment is detached.
            Object systemService = activity == null ? null : activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
            if (inputMethodManager == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(editText == null ? null : editText.getWindowToken(), 0);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Point point = new Point();
        Activity activity = getActivity();
        Object systemService = activity == null ? null : activity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager windowManager = systemService instanceof WindowManager ? (WindowManager) systemService : null;
        if (windowManager != null) {
            Display defaultDisplay = windowManager.getDefaultDisplay();
            if (defaultDisplay != null) {
                defaultDisplay.getSize(point);
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // By default the window spans the screen width, wraps its content height and is
                // placed by options.gravity, e.g. Gravity.BOTTOM for a bottom sheet.
                layoutParams.gravity = options.gravity;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.dimAmount = 0.5f;

                // Full-screen and immersive both ask for MATCH_PARENT in both directions;
                // immersive additionally hides system bars in onResume.
                if (options.fullScreen) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                } else if (options.immersive) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
                window.setAttributes(layoutParams);
                // A transparent window background lets the inflated layout draw its own shape with
                // no platform frame around it.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The animation resource comes from options; the default is 0.
                window.setWindowAnimations(options.animationStyle);
            }
        }
        // A non-cancelable dialog ignores back presses and outside touches, so the outside-touch
        // flag is applied only when the dialog is cancelable.
        if (!options.cancelable) {
            setCancelable(options.cancelable);
        } else {
            Dialog dialog2 = getDialog();
            if (dialog2 != null) {
                dialog2.setCanceledOnTouchOutside(options.canceledOnTouchOutside);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, so bars hidden here are hidden again each time the dialog
        // returns to the foreground.
        if (options.immersive) {
            // API 30 and above use WindowInsetsController; older versions fall back to system UI
            // visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowInsetsController windowInsetsController = null;
                Window window = getDialog().getWindow();
                View decor = window != null ? window.getDecorView() : null;
                if (decor != null){
                    windowInsetsController = decor.getWindowInsetsController();
                }
                if (windowInsetsController != null) {
                    if (options.hideStatusBar) {
                        windowInsetsController.hide(WindowInsets.Type.statusBars());
                    }
                    if (options.hideNavigationBar) {
                        windowInsetsController.hide(WindowInsets.Type.navigationBars());
                    }
                    // Hidden bars can be revealed briefly by a swipe from the screen edge and then
                    // hide again.
                    windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            } else {
                // LAYOUT_STABLE and IMMERSIVE_STICKY are always set; each hide option adds both
                // its hide flag and its matching layout flag, so content is laid out as if the bar
                // were already gone.
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                if (options.hideStatusBar) {
                    flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                }
                if (options.hideNavigationBar) {
                    flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
                }
                Window window = getDialog().getWindow();
                View decor = window != null ? window.getDecorView() : null;
                if (decor != null) {
                    decor.setSystemUiVisibility(flags);
                }
            }
        }
    }
}
