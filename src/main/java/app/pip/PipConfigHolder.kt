package app.pip

import android.os.Build
import com.cydator.sdk.feature.model.GmSpacePipConfig
import com.cydator.sdk.feature.model.GmSpacePipConfigItem

/**
 * The small-window configuration, parsed once by the pip box's open button. The getters pick the
 * entries whose targetVersion is empty or equals the SDK level.
 */
object PipConfigHolder {
    @JvmField
    var pipConfig: GmSpacePipConfig? = null

    private fun matching(items: List<GmSpacePipConfigItem>?): List<GmSpacePipConfigItem> =
        items.orEmpty().filter {
            // An entry for SDK level 30 has targetVersion "30"; an empty targetVersion matches
            // every level.
            it.targetVersion.isEmpty() || it.targetVersion == Build.VERSION.SDK_INT.toString()
        }

    /** Class name of the game view from the first matching entry, "" when none. */
    fun getViewName(): String = matching(pipConfig?.viewName).firstOrNull()?.viewName ?: ""

    fun getSurfaceViewHooks(): List<GmSpacePipConfigItem?> = matching(pipConfig?.surfaceViewHooks)

    /**
     * No matching entry means no fixed size.
     */
    fun isNeedFixedSize(): Boolean = matching(pipConfig?.fixedSize).firstOrNull()?.needFixedSize ?: false

    /**
     * A new list on each call, so the caller may change it.
     */
    fun getInvokeMethodsOnPause(): ArrayList<GmSpacePipConfigItem> =
        ArrayList(matching(pipConfig?.invokeMethodsOnPause))
}
