package com.cydator.sdk.feature.model

/**
 * The small-window configuration, parsed by Gson from ViewConfig.pipConfigJson. Each key is a
 * list of GmSpacePipConfigItem; a key missing from the JSON stays an empty list.
 */
class GmSpacePipConfig {
    var pipMode: List<GmSpacePipConfigItem> = emptyList()
    var webScale: List<GmSpacePipConfigItem> = emptyList()
    var viewName: List<GmSpacePipConfigItem> = emptyList()
    var fixedSize: List<GmSpacePipConfigItem> = emptyList()
    var surfaceViewHooks: List<GmSpacePipConfigItem> = emptyList()
    var invokeMethodsOnPause: List<GmSpacePipConfigItem> = emptyList()
}
