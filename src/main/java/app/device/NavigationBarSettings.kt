package app.device

import android.os.Build

/** Makers whose gesture navigation hides the navigation bar through their own settings key. */
object NavigationBarSettings {
    fun isHuawei(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}
