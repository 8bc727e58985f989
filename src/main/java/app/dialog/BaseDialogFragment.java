/*
 * Base for dialog fragments. onCreateView inflates the layout the subclass names through
 * ResourceHelper, styles the dialog window and calls setupViews before returning the root. onStart
 * then sets the root's width from the shorter screen side, and onDismiss notifies an optional
 * BallController. Subclasses supply getLayoutName and setupViews, and setupViews can rely on
 * context, resourceHelper and rootView already being set.
 */
package app.dialog;

import app.box.BallController;
import app.resource.ResourceHelper;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogFragment extends DialogFragment {

    public ResourceHelper resourceHelper;

    public Context context;

    public View rootView;

    /**
     * Fraction of the shorter screen side used as the width. For example, a 1080 x 2340 px screen
     * at 0.9 gives 972 px.
     */
    public double widthRatio = 0.9;

    /**
     * Width in pixels last applied by onStart.
     */
    public int dialogWidth;

    /**
     * Notified by onDismiss when not null.
     */
    public BallController dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        resourceHelper = ResourceHelper.getInstance(context = getActivity());
        // Must come before setupViews, which finds its views under rootView.
        rootView = resourceHelper.inflateLayout(getLayoutName());
        getDialog().getWindow().setBackgroundDrawable(resourceHelper.getDrawable("gamehelper_layout_main_accelerate"));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupViews();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Context context = this.context;
        View rootView = this.rootView;
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Width follows the shorter screen side so the dialog fits in both orientations
        dialogWidth = layoutParams.width = (int)(Math.min(screenWidth, screenHeight) * widthRatio);
        rootView.setLayoutParams(layoutParams);
    }

    public abstract void setupViews();

    public abstract String getLayoutName();

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The superclass handling runs first, then the listener, so BallController hears of the
        // dismissal only after the fragment has processed it.
        super.onDismiss(dialogInterface);
        BallController dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDialogDismissed();
        }
    }
}
