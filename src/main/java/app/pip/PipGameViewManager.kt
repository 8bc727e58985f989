/*
 * Moves a game's rendering view out of its activity into a floating overlay window, or sends the
 * activity into system picture-in-picture, and later puts the view back. handleGameView reads
 * PipConfigHolder to choose the mode. On the overlay path it first secures overlay permission, and
 * onPipPermissionResult re-enters it once the permission is granted. It then searches the decor
 * view breadth-first for the render view and records the view's parent and child index. It
 * prepares the view by kind (GLSurfaceView pause, SurfaceView hooks, web view settings) and
 * attaches it to the FloatWindow. While this manager is registered for activity lifecycle
 * callbacks, a resume calls restoreGameView, which reinserts the view at its old index, undoes the
 * hooks and unregisters.
 */
package app.pip

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import app.core.AppHolder
import app.floatview.anim.FloatWindow
import app.hook.HookRegistry
import app.permission.PipPermissionCallback
import gamehelper.ui.UiHelper
import app.window.ActivityWindowHelper
import com.cydator.sdk.feature.model.GmSpacePipConfigItem
import java.lang.reflect.InvocationTargetException
import java.util.LinkedList

/**
 * One instance serves as both the app-wide lifecycle listener and the receiver of the
 * overlay-permission result. Between handleGameView and restoreGameView it holds strong references
 * to the activity, the moved view and its original parent.
 */
@SuppressLint("StaticFieldLeak")
class PipGameViewManager : Application.ActivityLifecycleCallbacks,
    PipPermissionCallback {
    /**
     * Built on the first getController call, so each manager owns exactly one overlay;
     * PipCloseAction receives this manager.
     */
    val controllerLazy = lazy {
        FloatWindow(
            PipCloseAction(
                this
            )
        )
    }

    /**
     * Set by handleGameView and reused by onPipPermissionResult to retry the capture on the same
     * activity after permission is granted.
     */
    var activity: Activity? = null
    /**
     * One-shot hook: onActivityStopped runs it at most once and then clears it.
     */
    var stopCallback: (() -> Unit)? = null
    /**
     * The view currently moved into the overlay; restoreGameView reads it but does not reset it.
     */
    var gameView: View? = null
    /**
     * The original parent and position of the moved view; restoreGameView calls addView(view,
     * gameViewIndex) so the view returns to the same slot among its siblings.
     */
    var gameViewParent: ViewGroup? = null
    /**
     * Stays -1 until handleGameView records a real index.
     */
    var gameViewIndex: Int = -1
    /**
     * Applies an initial scale from config plus zoom, wide-viewport, overview and single-column
     * settings. A plain WebView is set directly; a view that ViewFinder reports as an X5 web view
     * gets the same setter names called by reflection; any other view is left untouched. Scale 0,
     * used when nothing matches, means WebView's default scaling.
     */
    fun configureWebView(view: View) {
        val conf = PipConfigHolder.pipConfig
        var scale = 0
        if (conf != null) {
            // the first entry matching this SDK level (or with no target) wins
            for (item in conf.webScale) {
                // Example on SDK 30 with entries ("29",50), ("",80), ("30",120): "29" fails, the
                // empty target matches and gives 80, and the "30" entry is never reached.
                if (Build.VERSION.SDK_INT.toString().equals(item.targetVersion) || item.targetVersion.isEmpty()) {
                    scale = item.scale
                    break
                }
            }
        }
        // The safe cast yields null for non-WebView views, which routes them to the reflective
        // branch or to no action.
        val webView = view as? WebView
        if (webView != null) {
            try {
                webView.setInitialScale(scale)
                webView.settings.javaScriptEnabled = true
                webView.settings.setSupportZoom(true)
                webView.settings.useWideViewPort = true
                webView.settings.builtInZoomControls = true
                webView.settings.displayZoomControls = false
                webView.settings.loadWithOverviewMode = true
                webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                webView.url
            } catch (e: Exception) {
                Log.d("pipdev", ">>>>>>>>>>>>>>handlerWebView 异常 " + e.message)
            }
        } else if (!ViewFinder.instance.isX5WebView(view)) {
        } else {
            try {
                try {
                    // getDeclaredMethod finds only methods declared on the exact runtime class,
                    // not inherited ones; that failure is caught here on its own so the settings
                    // block below still runs.
                    val setInitialScale = view.javaClass.getDeclaredMethod(
                        "setInitialScale",
                        Int::class.javaPrimitiveType  // Java: int.class
                    ).apply {
                        isAccessible = true
                    }
                    setInitialScale.invoke(
                        view,
                        scale
                    )
                } catch (e: Exception) {
                    Log.d("pipdev", ">>>>>>>>isTxWebView  setInitialScale " + e.message)
                }

                // invokeMethod returns null when getSettings is missing or fails, and then no
                // settings are applied.
                val settings = invokeMethod(view, "getSettings")
                if (settings != null) {
                    // All setters share the outer try, so the first missing setter skips every
                    // later one; JavaScript is enabled first and the layout algorithm last.
                    val setJavaScriptEnabled = settings.javaClass.getDeclaredMethod(
                        "setJavaScriptEnabled",
                        Boolean::class.javaPrimitiveType
                    )
                    setJavaScriptEnabled.invoke(settings, true)
                    val setSupportZoom = settings.javaClass.getDeclaredMethod(
                        "setSupportZoom",
                        Boolean::class.javaPrimitiveType  // Java: setSupportZoom(boolean)
                    )
                    setSupportZoom.invoke(settings, true)
                    val setWideViewPort = settings.javaClass.getDeclaredMethod(
                        "setUseWideViewPort",
                        Boolean::class.javaPrimitiveType  // Java: setUseWideViewPort(boolean)
                    )
                    setWideViewPort.invoke(settings, true)
                    val builtInZoomControls = settings.javaClass.getDeclaredMethod(
                        "setBuiltInZoomControls",
                        Boolean::class.javaPrimitiveType  // Java: setBuiltInZoomControls(boolean)
                    )
                    builtInZoomControls.invoke(settings, true)
                    val displayZoomControls = settings.javaClass.getDeclaredMethod(
                        "setDisplayZoomControls",
                        Boolean::class.javaPrimitiveType  // Java: setDisplayZoomControls(boolean)
                    )
                    displayZoomControls.invoke(settings, false)

                    val loadWithOverviewMode = settings.javaClass.getDeclaredMethod(
                        "setLoadWithOverviewMode",
                        Boolean::class.javaPrimitiveType  // Java: setLoadWithOverviewMode(boolean)
                    )
                    loadWithOverviewMode.invoke(settings, true)
                    // The LayoutAlgorithm enum is found by simple name among the settings class's
                    // nested classes. For an enum constant without its own body,
                    // constant.javaClass is the enum class itself, which is what the setter's
                    // parameter type needs.
                    settings.javaClass.declaredClasses.forEach { clazz ->
                        if (clazz.simpleName == "LayoutAlgorithm") {
                            val constants = clazz.enumConstants as Array<Enum<*>>
                            constants.forEach { constant ->
                                if (constant.name == "SINGLE_COLUMN") {
                                    val setLayoutAlgorithm = settings.javaClass.getDeclaredMethod(
                                        "setLayoutAlgorithm",
                                        constant.javaClass  // 动态获取枚举类型
                                    )
                                    setLayoutAlgorithm.invoke(settings, constant)
                                }
                            }

                        }
                    }
                }
            } catch (e: Exception) {
                Log.d("pipdev", ">>>>>>>>>>>>>>handlerTxWebView 异常 " + e.message)
            }
        }
    }

    /**
     * pipMode defaults to 1 (overlay window) when there is no config or no matching entry. Mode 0
     * uses the system picture-in-picture API, and any other value only shows a toast.
     */
    fun handleGameView(activity: Activity) {
        this.activity = activity
        val config = PipConfigHolder.pipConfig

        var pipMode = 1
        if (config != null) {
            // the first entry matching this SDK level (or with no target) wins
            for (item in config.pipMode) {
                if (Build.VERSION.SDK_INT.toString().equals(item.targetVersion) || item.targetVersion.isEmpty()) {
                    pipMode = item.pipMode
                    break
                }
            }
        }

        when {
            // Aspect ratio follows orientation: landscape gives 16:9, and portrait or undefined
            // gives 9:16. Below API 26, or when entering picture-in-picture throws, control falls
            // through to the toast.
            pipMode == 0 -> {
                val activity = this.activity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null) {
                    val aspectRatio: Rational = when (activity.resources.configuration.orientation) {
                        Configuration.ORIENTATION_LANDSCAPE ->
                            Rational(16, 9)

                        Configuration.ORIENTATION_PORTRAIT ->
                            Rational(9, 16)

                        else ->
                            Rational(9, 16)
                    }
                    val builder = PictureInPictureParams.Builder().setAspectRatio(aspectRatio)
                    val params = builder.build()
                    try {
                        // enterPictureInPictureMode throws when the activity does not support
                        // picture-in-picture; the return is reached only on success.
                        this.activity!!.enterPictureInPictureMode(params)
                        return
                    } catch (e: Exception) {
                        UiHelper.instance
                    }
                }
                UiHelper
                    .showToastWithDuration("当前游戏暂不支持小窗模式哦！", Toast.LENGTH_SHORT, 1)
            }

            pipMode == 1 -> {
                // Without overlay permission the capture stops here; the request reports back
                // through onPipPermissionResult, which calls handleGameView again.
                if (!ActivityWindowHelper.hasOverlayPermission(activity)) {
                    ActivityWindowHelper.requestOverlayPermission(activity, this)
                    return
                }
                // This is registered for the whole application, so the lifecycle callbacks below
                // fire for every activity. restoreGameView unregisters it after putting the
                // view back; a second call registers it once only, and a failed capture takes it
                // off again.
                AppHolder.app.unregisterActivityLifecycleCallbacks(this)
                AppHolder.app
                    .registerActivityLifecycleCallbacks(this)

                val decorView = activity.window.decorView

                val startTime = System.currentTimeMillis()
                // Breadth-first, so shallower views are checked first. A configured class name, a
                // GLSurfaceView, a WebView or an X5 web view ends the search at once. A plain
                // SurfaceView is only remembered and the search continues, so a later strong
                // match, or a later SurfaceView, replaces it. Example: decor → [SurfaceView A,
                // FrameLayout → GLSurfaceView B] picks B.
                val bfsQueue = LinkedList<View>().apply { add(decorView) }
                var targetView: View? = null


                val viewName = PipConfigHolder.getViewName()
                while (bfsQueue.isNotEmpty()) {
                    val currentView = bfsQueue.poll()
                    if ((viewName.isNotBlank() && currentView.javaClass.name.equals(
                            viewName
                        )
                                ) || currentView is GLSurfaceView || currentView is WebView || ViewFinder.instance.isX5WebView(
                            currentView
                        )
                    ) {
                        targetView = currentView
                        break
                    } else if (currentView is SurfaceView) {
                        targetView = currentView
                    }
                    if (currentView is ViewGroup) {
                        for (i in 0 until currentView.childCount) {
                            bfsQueue.add(currentView.getChildAt(i))
                        }
                    }
                }

                // Fallback when nothing matched: a configured name match would already have ended
                // the first pass, so this pass in practice returns the shallowest leaf view. If no
                // view is found, nothing below runs.
                if (targetView == null) {
                    LinkedList<View>().apply { add(decorView) }.let {
                        val bfsQueue = it
                        val viewName = PipConfigHolder.getViewName()
                        while (bfsQueue.isNotEmpty()) {
                            val currentView = bfsQueue.poll()
                            if ((viewName.isNotBlank() && currentView.javaClass.name.equals(
                                    viewName
                                )) || currentView !is ViewGroup
                            ) {
                                targetView = currentView
                                break
                            }
                            for (i in 0 until currentView.childCount) {
                                bfsQueue.add(currentView.getChildAt(i))
                            }
                        }
                    }
                }

                targetView?.let {
                    it.measuredWidth
                    it.measuredHeight
                    val overlay = getController()
                    gameView = it
                    Log.d(
                        "pipdev",
                        ">>>>>>>>>>>>>>>>>>>>>>>>>findTargetView ${(if (it is GLSurfaceView) "GLSurfaceView " else if (it is SurfaceView) "SurfaceView " else if (ViewFinder.instance.isX5WebView(
                            it
                        )) "tencent WebView " else if (it is WebView) "WebView " else "未知：") + it.javaClass.name} $activity ${System.currentTimeMillis() - startTime}"
                    )

                    try {
                        // Parent and index are recorded before removal because removeView shifts
                        // the sibling indices. A missing or non-ViewGroup parent throws here and
                        // lands in the catch below.
                        val parent = it.parent as ViewGroup
                        gameViewIndex = parent.indexOfChild(it)
                        gameViewParent = parent
                        Log.d("pipdev", ">>>>>>>>>>>>>>> gameViewParent ${gameViewParent?.javaClass?.name}")


                        if (it is SurfaceView) {
                            if (it is GLSurfaceView) {
                                // A GLSurfaceView gets HookRegistry.prepare, and its onPause
                                // pauses its render thread. Any other SurfaceView gets hooks
                                // registered against its runtime class, one for each config entry
                                // with isHookSurfaceView set; null entries are skipped.
                                HookRegistry.prepare()
                                it.onPause()
                            } else {
                                PipConfigHolder.getSurfaceViewHooks().forEach { hook ->
                                    hook?.let { item ->
                                        if (item.isHookSurfaceView) {
                                            HookRegistry.register(
                                                it.javaClass,
                                                hook.hookClassName,
                                                hook.hookMethods
                                            )
                                        }
                                    }
                                }
                            }

                            // setFixedSize pins the surface buffer to the view's current pixel
                            // size, so the buffer keeps its pre-move dimensions while the view is
                            // laid out inside the overlay.
                            if (PipConfigHolder.isNeedFixedSize()) {
                                it.holder.setFixedSize(it.width, it.height)
                            }
                        } else if (it is WebView || ViewFinder.instance.isX5WebView(it)) {
                            configureWebView(it)
                        }
                        // A view can have only one parent, and adding it elsewhere while attached
                        // throws IllegalStateException, so it is detached before attachView.
                        gameViewParent?.removeView(it)
                        val containerView = overlay.containerView
                        containerView.visibility = View.GONE
                        overlay.attachView(it)
                        // The overlay starts at x 0 and y half the status-bar height; for example,
                        // a 96 px status bar gives y = 48.
                        val y = (ScreenUtils.getStatusBarHeight(activity) / 2)
                        overlay.moveTo(0, y)
                        overlay.windowView
                            .setLayoutListener(LayoutListener(this, activity, it))
                    } catch (e: Exception) {
                        Log.d("pipdev", ">>>>>>>>>>>>>>> handleGameView异常 ${e.message}")
                        AppHolder.app.unregisterActivityLifecycleCallbacks(this)
                    }

                }
            }

            else -> {
                UiHelper
                    .showToastWithDuration("当前游戏暂不支持小窗模式哦！", Toast.LENGTH_SHORT, 1)

                return
            }
        }
    }

    /**
     * GLSurfaceView and WebView expose a public onPause. Any other view goes through invokeMethod,
     * which finds only an onPause declared on its exact class; a missing method is logged and
     * ignored.
     */
    private fun invokeGameViewOnPause(view: View) {
        when (view) {
            is GLSurfaceView -> {
                view.onPause()
                Log.d("pipdev", ">>>>>>>>>>>> $gameView invokeGameViewOnPause GLSurfaceView")
            }

            is WebView -> {
                view.onPause()
                Log.d("pipdev", ">>>>>>>>>>>> $gameView invokeGameViewOnPause WebView")
            }

            else -> {
                invokeMethod(view, "onPause")
                Log.d("pipdev", ">>>>>>>>>>>> $gameView invokeGameViewOnPause Other")
            }
        }
    }

    /**
     * Each config item names a method, semicolon-separated parameter types and arguments, and an
     * optional target class. Each item has its own try, so one failure does not stop the rest.
     * Example: types "int;boolean" and args "3;true" give getDeclaredMethod(name, int,
     * boolean).invoke(target, 3, true). Nothing happens while gameView is null.
     */
    @SuppressLint("PrivateApi")
    fun handleInvokeMethodByConfig(invokeMethodsOnPauseList: ArrayList<GmSpacePipConfigItem>) {
        try {
            gameView?.let { view ->
                invokeMethodsOnPauseList.forEach { item ->
                    val methodName = item.invokeMethodName ?: ""

                    try {
                        val typeString = item.invokeMethodPramsType ?: ""
                        // Empty segments are dropped, so "int;;boolean;" yields two types. An
                        // unknown type name becomes Void.class, so the lookup fails unless the
                        // method really takes a Void parameter.
                        val typeNames = typeString.split(";").filter { it.isNotEmpty() }
                        val paramTypes = typeNames.map {
                            getClassFromTypeName(it) ?: Void::class.java
                        }.toTypedArray<Class<*>>()

                        val argStrings =
                            item.invokeMethodArgs?.split(";")?.filter { it.isNotEmpty() }
                                ?: emptyList()
                        // Arguments pair with types by position. A Void type leaves the argument
                        // as its raw string.
                        val args = if (argStrings.isEmpty()) {
                            emptyArray<Any?>()
                        } else {
                            argStrings.mapIndexed { index, argString ->
                                val paramType = paramTypes[index]
                                convertArgument(paramType, argString)
                            }.toTypedArray()
                        }

                        // A null or blank target, or a target equal to the game view's class name,
                        // uses the game view itself. Any other target is searched for by class
                        // name under the original parent.
                        val matchingView = item.invokeMethodTarget?.let {
                            if (it.isNotBlank()) {
                                if (view.javaClass.name.equals(it)) {
                                    view
                                } else {
                                    ViewFinder.instance.findByClassName(gameViewParent!!, it)
                                }
                            } else view
                        } ?: view

                        Log.d(
                            "pipdev",
                            ">>>>>>>>>>>>>>>>>>>>>findInvokeMatchingView $matchingView ${
                                matchingView.javaClass
                            }"
                        )

                        // With no parameter types, the no-argument overload is looked up and any
                        // configured args are ignored.
                        val method = if (paramTypes.isEmpty()) {
                            matchingView.javaClass.getDeclaredMethod(methodName).apply {
                                isAccessible = true
                            }
                        } else {
                            matchingView.javaClass.getDeclaredMethod(methodName, *paramTypes)
                                .apply {
                                    isAccessible = true
                                }
                        }

                        if (paramTypes.isEmpty()) method.invoke(matchingView) else method.invoke(
                            matchingView, *args
                        )

                    } catch (e: Exception) {
                        Log.d("pipdev", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig func 异常 ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("pipdev", ">>>>>>>>>>>>执行 handleInvokeMethodByConfig Exception 异常 ${e.message}")
        }
    }

    /**
     * A parse failure yields null; for example, "abc" as int gives null, and invoking a primitive
     * parameter with null then throws, which the per-item catch handles. A Boolean is true only
     * for "true" in any case. A char is the first character, or null for an empty string. String
     * and any unlisted type pass through unchanged.
     */
    fun convertArgument(type: Class<*>, value: String): Any? {
        return when (type) {
            Int::class.javaPrimitiveType, Int::class.java -> value.toIntOrNull(10)
            Boolean::class.javaPrimitiveType, Boolean::class.java -> value.toBoolean()
            Float::class.javaPrimitiveType, Float::class.java -> value.toFloatOrNull()
            Double::class.javaPrimitiveType, Double::class.java -> value.toDoubleOrNull()
            Long::class.javaPrimitiveType, Long::class.java -> value.toLongOrNull()
            Short::class.javaPrimitiveType, Short::class.java -> value.toShortOrNull()
            Byte::class.javaPrimitiveType, Byte::class.java -> value.toByteOrNull()
            Char::class.javaPrimitiveType -> value.firstOrNull()
            else -> value // 无法识别的类型，原样返回字符串
        }
    }

    /**
     * Matching is exact and lowercase, so "Int" or "String" return null. "bool" is accepted as an
     * alias of "boolean". The caller replaces a null result with Void.class.
     */
    fun getClassFromTypeName(typeName: String): Class<*>? {
        Log.d("pipdev", ">>>>>>>>>>>> getClassFromTypeName $typeName")
        return when (typeName) {
            "int" -> Int::class.javaPrimitiveType
            "long" -> Long::class.javaPrimitiveType
            "float" -> Float::class.javaPrimitiveType
            "double" -> Double::class.javaPrimitiveType
            "boolean", "bool" -> Boolean::class.javaPrimitiveType
            "char" -> Char::class.javaPrimitiveType
            "string" -> String::class.java
            "byte" -> Byte::class.javaPrimitiveType
            "short" -> Short::class.javaPrimitiveType
            else -> null
        }
    }

    /**
     * Acts only while the overlay window is attached. removeViewImmediate detaches it
     * synchronously before the game view is handed back. fromResume is true when called from
     * onActivityResumed and then skips the pause calls.
     */
    fun restoreGameView(fromResume: Boolean) {
        this.getController().windowView.parent?.let {
            this.getController().also {
                it.windowManager.removeViewImmediate(this@PipGameViewManager.getController().windowView)
                val view = gameView
                if (view != null) {
                    it.apply {
                        try {
                            // Restores the layout params the overlay saved, before the view goes
                            // back into its original parent. unregisterReceiver throws
                            // IllegalArgumentException if the receiver is not registered; that is
                            // caught here, and removeView has already run by then.
                            view.layoutParams = savedLayoutParams

                            containerView.removeView(view)
                            getApp().unregisterReceiver(configReceiver)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    it.let { overlay ->

                        if (overlay.windowView.parent != null) {
                            try {
                                val vg = overlay.windowView
                                    .parent as ViewGroup
                                vg.removeView(overlay.windowView)
                            } catch (th: Exception) {
                                Log.getStackTraceString(th)
                            }
                        }
                        gameViewParent?.let {
                            // The saved index must not exceed the parent's current child count.
                            it.addView(view, gameViewIndex)
                            // Only for a plain SurfaceView: hooks are undone and the registry is
                            // cleared once for each config entry with isHookSurfaceView, so later
                            // passes find it empty. The parent then gets windowFocusChanged(false)
                            // and "pause" by reflection.
                            if (gameView is SurfaceView && gameView !is GLSurfaceView) {
                                PipConfigHolder.getSurfaceViewHooks().forEach { hook ->
                                    hook?.let {
                                        if (it.isHookSurfaceView) {
                                            try {
                                                HookRegistry.getHooks().forEach {
                                                    it.unhook()
                                                }
                                            } catch (th: Exception) {
                                                Log.getStackTraceString(th)
                                            } finally {
                                                HookRegistry.getHooks().clear()
                                            }
                                        }
                                    }
                                }
                                dispatchWindowFocusChanged(gameViewParent!!, false)
                                invokeMethod(gameViewParent!!, "pause")
                            }
                            // Only a restore not triggered by a resume pauses the game view and
                            // runs the configured on-pause methods.
                            if (!fromResume) {
                                invokeGameViewOnPause(gameView!!)
                                try {
                                    if (gameView != null) {
                                        handleInvokeMethodByConfig(
                                            PipConfigHolder.getInvokeMethodsOnPause()
                                        )
                                    }
                                } catch (e: Exception) {
                                    Log.d("pipdev", ">>>>>>>>>>>>执行 getInvokeMethodsOnPause Exception 异常 ${e.message}")
                                }
                            }
                        }
                    }
                }
                // Unregistering here stops the app-wide callbacks until the next successful
                // handleGameView registers again.
                AppHolder.app
                    .unregisterActivityLifecycleCallbacks(this)
            }

        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * Fires for any activity of the app while registered; it drops pending overlay handler
     * messages and cancels the snap animation.
     */
    override fun onActivityDestroyed(activity: Activity) {
        getController().let {
            it.handler.removeCallbacksAndMessages(null)
            it.getSnapAnimator().cancel()
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Resuming any activity, not only the game's, puts the view back and then calls resume on the
     * overlay.
     */
    override fun onActivityResumed(activity: Activity) {
        restoreGameView(true)
        getController().resume()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Stopping any activity runs stopCallback once, clears it and pauses the overlay.
     */
    override fun onActivityStopped(activity: Activity) {
        stopCallback?.invoke()
        stopCallback = null
        getController().pause()
    }

    /**
     * Calls a no-argument method declared on the exact runtime class and returns its result, or
     * null for void. It also returns null when the method is missing, inaccessible or throws;
     * other exception types are not caught here.
     */
    fun invokeMethod(view: View, methodName: String): Any? {
        Log.d("pipdev", ">>>>>>>>>>>> $view 执行invokeMethod  $methodName invokeMethod")

        return try {
            val method = view.javaClass.getDeclaredMethod(methodName).apply {
                isAccessible = true
            }

            if (method.returnType == Void.TYPE) {
                method.invoke(view)
                null
            } else {
                method.invoke(view)
            }
        } catch (e: NoSuchMethodException) {
            Log.d("pipdev", ">>>>>>>>>>>>执行${methodName} NoSuchMethodException 异常 ${e.message}")
            null
        } catch (e: IllegalAccessException) {
            Log.d("pipdev", ">>>>>>>>>>>>执行${methodName} IllegalAccessException 异常 ${e.message}")
            null
        } catch (e: InvocationTargetException) {

            Log.d("pipdev", ">>>>>>>>>>>>执行${methodName} InvocationTargetException 异常 ${e.message}")

            null
        }
    }

    /**
     * Same lookup and null rules as invokeMethod, for windowFocusChanged(boolean); restoreGameView
     * uses it on the original parent.
     */
    fun dispatchWindowFocusChanged(view: View, hasFocus: Boolean): Any? {
        Log.d("pipdev", ">>>>>>>>>>>> $view windowFocusChanged invokeMethod")

        return try {
            val method = view.javaClass.getDeclaredMethod(
                "windowFocusChanged",
                java.lang.Boolean.TYPE
            ).apply {
                isAccessible = true
            }

            if (method.returnType == Void.TYPE) {
                method.invoke(view, hasFocus)
                null
            } else {
                method.invoke(view, hasFocus)
            }
        } catch (e: NoSuchMethodException) {
            Log.d("pipdev", ">>>>>>>>>>>>执行windowFocusChanged NoSuchMethodException 异常 ${e.message}")
            null
        } catch (e: IllegalAccessException) {
            Log.d("pipdev", ">>>>>>>>>>>>执行windowFocusChanged IllegalAccessException 异常 ${e.message}")
            null
        } catch (e: InvocationTargetException) {

            Log.d("pipdev", ">>>>>>>>>>>>执行windowFocusChanged InvocationTargetException 异常 ${e.message}")

            null
        }
    }


    /**
     * On a grant, retries the capture with the activity saved by the earlier handleGameView call;
     * with no saved activity, nothing happens.
     */
    override fun onPipPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            activity?.let {
                this@PipGameViewManager.handleGameView(it)
            }
        } else {
            UiHelper.instance.showFloatToast("开启画中画需要相应悬浮窗权限，请打开后重试~")
        }
    }

    /**
     * Every caller goes through here, so even the lifecycle callbacks create the overlay on first
     * use.
     */
    fun getController(): FloatWindow {
        return controllerLazy.value
    }
}
