package app.permission;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Checks of the permissions the SDK's windows depend on.
 */
public final class PermissionUtil {
    private PermissionUtil() {}

    /**
     * Whether the app may draw over other apps. Below API 23 the manifest grant is enough.
     */
    public static boolean hasOverlayPermission(Context context) {
        // canDrawOverlays exists from API 23; the version check comes first, so older devices
        // never call it.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
