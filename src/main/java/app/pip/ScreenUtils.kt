package app.pip

import app.device.NavigationBarSettings
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenUtils {
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(dm)
        // In portrait the full real width is returned unchanged.
        return when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> dm.widthPixels
            // Outside portrait the navigation bar height is subtracted only while the bar is actually shown
            else -> dm.widthPixels - (if (getNavigationBarHeight(context) != 0
                    && !(NavigationBarSettings.isHuawei() && Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0) != 0)
                    && !(NavigationBarSettings.isXiaomi() && Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0) != 0)
                    && !((Build.MANUFACTURER.contains("VIVO") || Build.MANUFACTURER.contains("vivo")) && Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0) != 0)
                    && run {
                        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                        val realMetrics = DisplayMetrics().also { display.getRealMetrics(it) }
                        val metrics = DisplayMetrics().also { display.getMetrics(it) }
                        // Outside portrait the bar sits at the side: it counts as shown only if bar
                        // plus visible width fits the real width and the display exceeds the visible
                        // area somewhere. Example: real 2400, visible 2280, bar 120 gives 2400, not
                        // over, so 120 is subtracted.
                        !(getNavigationBarHeight(context) + metrics.widthPixels > realMetrics.widthPixels
                                || realMetrics.widthPixels - metrics.widthPixels <= 0 && realMetrics.heightPixels - metrics.heightPixels <= 0)
                    }) getNavigationBarHeight(context) else 0)
        }
    }

    /**
     * Counterpart of getScreenWidth: the real height, less the navigation bar in portrait while
     * the bar is shown (the visible area is then shorter than the display).
     */
    fun getScreenHeight(context: Context): Int {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val realMetrics = DisplayMetrics().also { display.getRealMetrics(it) }
        val metrics = DisplayMetrics().also { display.getMetrics(it) }
        return if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT && realMetrics.heightPixels > metrics.heightPixels) {
            realMetrics.heightPixels - getNavigationBarHeight(context)
        } else {
            realMetrics.heightPixels
        }
    }

    /**
     * Real size includes the system bars, unlike the app-visible display size.
     */
    fun getRealScreenHeight(context: Context) = android.graphics.Point().apply {
        (context.getSystemService(Context.WINDOW_SERVICE) as android.view.WindowManager).defaultDisplay.getRealSize(this)
    }.y

    /**
     * getIdentifier returns 0 when the resource is absent, so the height falls back to 0.
     */
    fun getNavigationBarHeight(context: Context) = context.resources.getIdentifier("navigation_bar_height", "dimen", "android").let {
        if (it > 0) context.resources.getDimensionPixelSize(it) else 0
    }

    @Suppress("DiscouragedApi")
    fun getStatusBarHeight(context: Context) = context.resources.getIdentifier("status_bar_height", "dimen", "android").let {
        if (it > 0) context.resources.getDimensionPixelSize(it) else 0
    }
}
