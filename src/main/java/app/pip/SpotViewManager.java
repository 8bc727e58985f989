package app.pip;

import android.app.Activity;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cydator.sdk.feature.view.GmTouchSpotView;
import com.cydator.sdk.feature.view.GmTouchSwipeSpotView;

import app.core.AppHolder;
import kotlin.jvm.internal.Intrinsics;

public final class SpotViewManager {
    public static final SpotViewManager instance = new SpotViewManager();
    /**
     * Static maps keyed by tag; a tag holds at most one spot view.
     */
    public static final ArrayMap<String, GmTouchSpotView> spotViews = new ArrayMap();
    public static final ArrayMap<String, GmTouchSwipeSpotView> swipeSpotViews = new ArrayMap();

    private SpotViewManager() {
    }

    /**
     * Returns null for an unknown tag.
     */
    public final GmTouchSwipeSpotView getSwipeSpot(String tag) {
        GmTouchSwipeSpotView gmTouchSwipeSpotView = null;
        if (swipeSpotViews.containsKey(tag)) {
            gmTouchSwipeSpotView = swipeSpotViews.get(tag);
        }
        return gmTouchSwipeSpotView;
    }

    public final GmTouchSpotView getSpot(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        GmTouchSpotView gmTouchSpotView = null;
        if (spotViews.containsKey(tag)) {
            gmTouchSpotView = spotViews.get(tag);
        }
        return gmTouchSpotView;
    }

    public final void addSpot(String tag, GmTouchSpotView spot) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // The first spot stored under a tag wins; a later one with the same tag is not stored.
        if (spotViews.containsKey(tag)) {
            return;
        }
        spotViews.put(tag, spot);
    }

    /**
     * Registers the trail view of a swipe under its first spot's tag; as with addSpot, the first
     * one stored under a tag wins.
     */
    public final void addSwipeSpot(String tag, GmTouchSwipeSpotView spot) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (swipeSpotViews.containsKey(tag)) {
            return;
        }
        swipeSpotViews.put(tag, spot);
    }

    public final void removeSpot(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (spotViews.containsKey(tag)) {
            GmTouchSpotView spot = getSpot(tag);
            if (spot != null) {
                // Only the current activity's decor view is searched; with no current activity the
                // view stays attached, yet the entry below is still dropped.
                Activity activity = AppHolder.currentActivity();
                Window window = activity == null ? null : activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        ((ViewGroup) decorView).removeView(spot);
                    }
                }
            }
            spotViews.remove(tag);
        }
    }

    public final void removeSwipeSpot(String tag) {
        if (swipeSpotViews.containsKey(tag)) {
            GmTouchSwipeSpotView swipeSpot = getSwipeSpot(tag);
            if (swipeSpot != null) {
                Activity activity = AppHolder.currentActivity();
                Window window = activity == null ? null : activity.getWindow();
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        ((ViewGroup) decorView).removeView(swipeSpot);
                    }
                }
            }
            // Dropped even when the view could not be detached, so the tag can be used again.
            swipeSpotViews.remove(tag);
        }
    }
}
