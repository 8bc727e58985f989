/*
 * Shared UI utilities reached through the static instance. Name-based resource lookups for
 * drawables, layout ids and widgets all go through one ResourceHelper held in a lazy value, and
 * layouts are inflated with ResourceHelper.context. Tags are formed as activity class name, a
 * dash, then a suffix, and toasts are shown on the application context. The static block creates
 * the instance and both lazy values, but neither lazy is evaluated until first read.
 */
package gamehelper.ui;

import app.core.AppHolder;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.resource.ResourceHelper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class UiHelper {
    public static final UiHelper instance;
    /**
     * LazyKt.lazy with a bare initializer is synchronized, so ResourceSupplier runs at most once
     * even if several threads read this first.
     */
    public static final Lazy resourceLookup;
    /**
     * Computed once on first read, so the SDK version in the address is captured then.
     */
    public static final Lazy helpUrl;

    public static WeakReference<WebView> webViewRef;

    private UiHelper() {
        super();
    }

    // region Resource Helpers

    public final ResourceHelper getResourceHelper() {
        // The first call here triggers ResourceSupplier; later calls return the same helper.
        Object value = resourceLookup.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (ResourceHelper) value;
    }

    /**
     * A null drawable from the helper makes checkNotNullExpressionValue throw a
     * NullPointerException instead of returning null.
     */
    public static final Drawable getDrawable(String name) {
        Intrinsics.checkNotNullParameter(name, "resName");
        ResourceHelper helper = instance.getResourceHelper();
        Drawable drawable = helper.getDrawable(name);
        Intrinsics.checkNotNullExpressionValue(drawable, "getDrawable(...)");
        return drawable;
    }

    /**
     * Despite the general name, this resolves only layout names, through getLayoutId.
     */
    public static final int getResourceId(String name) {
        ResourceHelper helper = instance.getResourceHelper();
        return helper.getLayoutId(name);
    }

    // endregion

    // region View Helpers

    public final View findWidgetView(String name, View parent) {
        ResourceHelper helper = getResourceHelper();
        View view = helper.findViewByName(parent, name);
        Intrinsics.checkNotNullExpressionValue(view, "getWidgetView(...)");
        return view;
    }

    /**
     * The cast to T is unchecked; a wrong type at the call site fails with ClassCastException
     * where the result is assigned, as the "num" lookups in SpaceLinker rely on a TextView.
     */
    public static final <T extends View> T findWidget(View parent, String name) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ResourceHelper helper = instance.getResourceHelper();
        View view = helper.findViewByName(parent, name);
        Intrinsics.checkNotNullExpressionValue(view, "getWidgetView(...)");
        return (T) view;
    }

    public final void setOnClick(View view, Function1<? super View, Unit> onClick) {
        Function1<? super View, Unit> cached = onClick;
        ClickListenerAdapter listener = new ClickListenerAdapter(cached);
        view.setOnClickListener(listener);
    }

    public final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates a named layout resource into the given parent and returns the resulting view.
     */
    public static final View inflateLayout(String name, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(name, "layoutName");
        UiHelper helper = instance;
        ResourceHelper rh = helper.getResourceHelper();
        // rh is fetched before ResourceHelper.context is read, so the lazy helper has been created
        // before that static is used.
        LayoutInflater inflater = LayoutInflater.from(ResourceHelper.context);
        Resources resources = ResourceHelper.context.getResources();
        int layoutId = rh.getLayoutId(name);
        XmlResourceParser parser = resources.getLayout(layoutId);
        // With a non-null parent, LayoutInflater attaches the layout and returns the parent rather
        // than the inflated root; with a null parent it returns the root.
        View rootView = inflater.inflate(parser, parent);
        Intrinsics.checkNotNullExpressionValue(rootView, "getLayoutView(...)");
        return rootView;
    }

    /**
     * Passing attachToRoot false returns the inflated root, given layout params from parent but
     * not added to it.
     */
    public static final View inflateLayoutWithAttach(String name, ViewGroup parent, boolean attachToRoot) {
        UiHelper helper = instance;
        ResourceHelper rh = helper.getResourceHelper();
        LayoutInflater inflater = LayoutInflater.from(ResourceHelper.context);
        Resources resources = ResourceHelper.context.getResources();
        int layoutId = rh.getLayoutId(name);
        XmlResourceParser parser = resources.getLayout(layoutId);
        Boolean attach = attachToRoot;
        View rootView = inflater.inflate(parser, parent, attach);
        Intrinsics.checkNotNullExpressionValue(rootView, "getLayoutView(...)");
        return rootView;
    }

    /**
     * Produces "<activity class name>-<tag>", e.g. "com.example.MainActivity-linker3". This is
     * the same format as buildLinkerTag, with the arguments swapped.
     */
    public final String buildScopedTag(String tag, Activity activity) {
        Intrinsics.checkNotNullParameter(tag, "<this>");
        String className = activity.getClass().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(className);
        sb.append("-");
        sb.append(tag);
        return sb.toString();
    }

    /**
     * Multiplies by display density and rounds half up, e.g. 10 dp at density 2.625 gives 26.25,
     * which rounds to 26; a NaN product throws instead.
     */
    public final int dpToPx(float dp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        float px = dp * density;
        if (Float.isNaN(px)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(px);
    }

    /**
     * SpaceLinker and DeleteLastSpotListener both build spot tags here, so their strings must
     * match for removal to find a spot.
     */
    public static final String buildLinkerTag(Activity activity, String suffix) {
        Intrinsics.checkNotNullParameter(suffix, "tag");
        String activityName = activity.getClass().getName();
        StringBuilder sb = new StringBuilder();
        sb.append(activityName);
        sb.append("-");
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The toast always uses Toast.LENGTH_SHORT and the caller's context.
     */
    public static final void showToast(String message, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows a toast on the application context; bit 0 of mode selects the short duration.
     */
    public static void showToastWithDuration(String text, int duration, int mode) {
        // e.g. mode 1 forces the short duration whatever duration is; mode 0 uses it as given.
        int actualDuration = (mode & 1) != 0 ? Toast.LENGTH_SHORT : duration;
        // The application context is used, so this works with no activity in front.
        Context context = AppHolder.getApp();
        Toast.makeText(context, text, actualDuration).show();
    }

    // endregion

    // region Toast Helpers

    public final void showFloatToast(String message) {
        Intrinsics.checkNotNullParameter(message, "<this>");
        Application ctx = AppHolder.getApp();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        ResourceHelper rh = getResourceHelper();
        // The toast layout is looked up by fixed name through the same ResourceHelper as other
        // lookups.
        int layoutId = rh.getLayoutId("gamehelper_toast");
        View view = inflater.inflate(layoutId, null);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");

        // findWidget throws if the inflated layout lacks a view named "toast_text".
        TextView tv = findWidget(view, "toast_text");
        tv.setText(message);

        Toast toast = new Toast(ctx);
        // Floating toasts are long and centred, unlike the short ones above.
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);

        toast.show();
    }

    // endregion

    static {
        // The instance is assigned before the lazies are created; creating them does not run
        // either supplier.
        UiHelper uiHelper = new UiHelper();
        instance = uiHelper;
        helpUrl = LazyKt.lazy(HelpUrlSupplier.INSTANCE);
        resourceLookup = LazyKt.lazy(ResourceSupplier.INSTANCE);
    }
}
