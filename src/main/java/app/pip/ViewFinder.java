package app.pip;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.LinkedList;

@SuppressLint("StaticFieldLeak")
public final class ViewFinder {

    public static final ViewFinder instance = new ViewFinder();

    private ViewFinder() {
    }

    // 沿父 View 向上查找指定类名的 View，找不到时返回传入的 View
    public final View findByClassName(View view, String targetClassName) {
        // Walks up the parent chain one view at a time; only the exact runtime class name matches,
        // not a subclass.
        View targetView = view;
        LinkedList queue = new LinkedList();
        queue.add(targetView);
        while (!queue.isEmpty()) {
            targetView = (View) queue.poll();
            if (Intrinsics.areEqual(targetView.getClass().getName(), targetClassName)) {
                return targetView;
            }
            ViewParent parentView = targetView.getParent();
            // The topmost parent is not a View, so the walk ends there and the cast above always
            // gets a View.
            if ((parentView instanceof ViewGroup) || (parentView instanceof View)) {
                queue.add(parentView);
            }
        }
        return view;
    }

    public final boolean isX5WebView(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        try {
            // The class is not initialized on load and is looked up through the view's own class
            // loader; subclasses also match.
            Class<?> cl = Class.forName("com.tencent.smtt.sdk.WebView", false, view.getClass().getClassLoader());
            return cl.isAssignableFrom(view.getClass());
        } catch (Exception e) {
            // 无法加载该类时按类名判断
            return StringsKt.startsWith(view.getClass().getName(), "com.tencent.smtt.sdk.WebView", false);
        }
    }
}
