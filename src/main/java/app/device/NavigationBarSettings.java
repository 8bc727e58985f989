package app.device;

import android.os.Build;

/**
 * Device makers whose gesture navigation hides the navigation bar through their own setting.
 */
public final class NavigationBarSettings {
    private NavigationBarSettings() {
    }

    public static boolean isHuawei() {
        // Honor devices count as Huawei; the manufacturer is compared ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
