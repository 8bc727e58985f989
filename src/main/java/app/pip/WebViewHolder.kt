package app.pip

import android.webkit.WebView
import java.lang.ref.WeakReference

/** Holds the shared click-preview WebView built at start. */
class WebViewHolder private constructor() {
    /**
     * Weak, so unlike preloaded, this reference alone does not keep the WebView alive.
     */
    @JvmField
    var webView: WeakReference<WebView>? = null

    /** The WebView preloaded at start, held strongly so that it and its page stay for later use. */
    @JvmField
    var preloaded: WebView? = null

    companion object {
        private val holder = WebViewHolder()

        @JvmStatic
        fun getInstance(): WebViewHolder = holder
    }
}
