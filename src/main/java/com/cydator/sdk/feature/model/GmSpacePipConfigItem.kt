package com.cydator.sdk.feature.model

/**
 * One entry of the small-window configuration. Every list of GmSpacePipConfig holds these, and an
 * entry applies when targetVersion is empty or equals the SDK level as text ("30" for API 30).
 * Each list reads only its own fields.
 */
class GmSpacePipConfigItem {
    var targetVersion: String = ""

    /** pipMode list: 0 system picture-in-picture, 1 the floating window. */
    var pipMode: Int = 1

    /** webScale list: initial scale of a web game's view, 0 the default. */
    var scale: Int = 0

    /** viewName list: class name of the game view to move, blank for the search by type. */
    var viewName: String? = null

    /** fixedSize list: keep the surface buffer at the view's size in the small window. */
    var needFixedSize: Boolean = false

    /** surfaceViewHooks list: hooks registered on a plain SurfaceView game view. */
    var isHookSurfaceView: Boolean = false
    var hookClassName: String? = null
    var hookMethods: List<String>? = null

    /** invokeMethodsOnPause list: a method called when the small window closes. */
    var invokeMethodName: String? = null
    var invokeMethodPramsType: String? = null
    var invokeMethodArgs: String? = null
    var invokeMethodTarget: String? = null
}
