/*
 * Bootstraps the SDK from a ContentProvider's onCreate, which the framework runs at process start,
 * before any activity, when the provider is registered. It publishes the Application to AppHolder,
 * hooks activity lifecycle callbacks, preloads one shared preview WebView, installs a process-wide
 * crash handler, then starts the backend request. Its query, insert, update, delete and getType
 * members do no data work and return only null or 0.
 */
package com.cydator.sdk.feature.lifecycle

import app.core.AppHolder
import app.core.CrashHandler
import app.core.LifecycleCallbacks
import app.pip.WebViewHolder
import com.cydator.sdk.api.SdkApi
import gamehelper.dialog.ConsumeTouchListener

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.webkit.WebSettings
import android.webkit.WebView

import java.lang.ref.WeakReference

class GmLifecycleInitializer : ContentProvider() {
    override fun onCreate(): Boolean {
        // Must be assigned first because every later step reads AppHolder.app; the !! throws if
        // the provider has no context.
        AppHolder.app = context!!.applicationContext as Application
        AppHolder.app.registerActivityLifecycleCallbacks(LifecycleCallbacks())

        WebViewHolder.getInstance().run {
            Log.d("sdkdev", ">>>>>>>>>>>>>>>>>>> 初始化WebView")
            // The WebView is built only when none is held or the weak reference was cleared, so
            // later calls reuse it; preloaded keeps it from being collected.
            if(webView==null|| webView!!.get()==null){
                val previewWebView = WebView(AppHolder.app)
                previewWebView.loadUrl("https://cdn.example/c/click_preview/record_mode_3.html")
                previewWebView.setVerticalScrollBarEnabled(false)
                previewWebView.setOnTouchListener(ConsumeTouchListener.modeOne)
                webView = WeakReference(previewWebView)
                preloaded = previewWebView

                val settings : WebSettings = previewWebView.getSettings()
                settings.setJavaScriptEnabled(true)
                settings.setAllowFileAccess(true)
            }
        }

        // Replaces the default handler for uncaught exceptions on every thread that has no handler
        // of its own.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler)

        // Asks the backend for the token and the feature configuration (in the background).
        SdkApi.start(AppHolder.app)

        // Returning true reports that the provider loaded.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String?>?,
        selection: String?,
        selectionArgs: Array<out String?>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    /**
     * The elvis on a null literal always yields 0, so no rows are ever reported as deleted.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String?>?): Int =
        null ?: 0

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String?>?
    ): Int = null ?: 0
}
