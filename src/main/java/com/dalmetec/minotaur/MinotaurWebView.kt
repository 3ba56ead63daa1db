package com.dalmetec.minotaur

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebView
import com.dalmetec.minotaurInterface.AbstractMinotaurNativeBridge
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import org.json.JSONObject

/**
 * A web view with a bridge to communicate between javascript and the native (Java, Kotlin) environment
 */
open class MinotaurWebView : AbstractMinotaurWebView {
    /**
     * Retrieve the native bridge that communicates between Kotlin and javascript
     */
    override fun getNativeBridge(): AbstractMinotaurNativeBridge? {
        return nativeBridge
    }

    /**
     * Set the native bridge used to communicate b/w native and javascript environment
     *
     * @param bridge       the native bridge
     */
    override fun setNativeBridge(bridge: AbstractMinotaurNativeBridge?) {
        // The field is assigned before the null check, so passing null clears the stored bridge
        // and then throws NullPointerException.
        nativeBridge = bridge
        if (bridge == null) {
            throw NullPointerException()
        } else {
            // Relies on initialize having run: webConsoleLogger and chromeClient are set there,
            // and the non-null assertions throw if either is still null.
            bridge.registerWebBridge(this.getWebBridge())
            bridge.registerConsoleLogger(this.webConsoleLogger!!)

            // Register the bridge for the chrome client's initialization callback.
            this.chromeClient!!.registerInitializationCallback(bridge)

            // Pages reach the bridge as window.MinotaurBridge. Android only exposes an added
            // interface to a page loaded after this call, so a page already showing needs a
            // reload.
            this.addJavascriptInterface(bridge, BRIDGE_NAMESPACE)
        }
    }

    private var nativeBridge: AbstractMinotaurNativeBridge? = null
    private val webBridge: MinotaurWebBridge

    /**
     * @see com.dalmetec.minotaurInterface.AbstractMinotaurWebView.getWebBridge
     */
    override fun getWebBridge(): MinotaurWebBridge {
        return webBridge
    }

    /**
     * If a page is currently loading
     *
     * @return     If a page is loading
     */
    override fun isPageLoading(): Boolean {
        return this.webViewClient!!.isPageLoading()
    }

    private var webConsoleLogger: Thread.UncaughtExceptionHandler? = null
    private var chromeClient: MinotaurWebChromeClient? = null
    private var webViewClient: MinotaurWebViewClient? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initialize(context: Context) {
        val webSettings = this.settings

        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.domStorageEnabled = true

        WebView.setWebContentsDebuggingEnabled(false)

        // The factories run during construction, so overrides see subclass fields before their
        // initializers have run.
        this.chromeClient = createChromeClient()
        this.webViewClient = createWebViewClient()

        this.setWebViewClient(this.webViewClient)
        this.setWebChromeClient(this.chromeClient)

        // Infix 'and' binds tighter than '!=', so this tests whether the FLAG_DEBUGGABLE bit is
        // set.
        val isDebug = 0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        // In debuggable builds, uncaught bridge errors are echoed to the javascript console
        webConsoleLogger = Thread.UncaughtExceptionHandler { _, e ->
            if (isDebug) {
                val errorMessage = e.message
                // The handler can fire on any thread, so the WebView call is posted to the main
                // looper.
                Handler(Looper.getMainLooper()).post {
                    // JSONObject.quote makes the message a valid javascript string literal, so
                    // quotes or newlines in it cannot break the script. A null message is logged
                    // as the text null.
                    loadUrl(String.format("javascript: (function(){ console.log(%s); })();",
                            JSONObject.quote(errorMessage.toString())))
                }
            }
        }
    }

    /**
     * @param scripts the scripts that will run on page load events
     */
    override fun addScripts(scripts: List<String>) {
        this.webViewClient!!.addScripts(scripts)
    }

    constructor(context: Context) : super(context) {
        // Set before initialize in every constructor because webBridge is a val that each
        // constructor must assign.
        this.webBridge = MinotaurWebBridge(this)
        this.initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.webBridge = MinotaurWebBridge(this)
        this.initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.webBridge = MinotaurWebBridge(this)
        this.initialize(context)
    }

    protected open fun createChromeClient(): MinotaurWebChromeClient {
        return MinotaurWebChromeClient(this.context)
    }

    protected open fun createWebViewClient(): MinotaurWebViewClient {
        return MinotaurWebViewClient(this.context)
    }

    private val BRIDGE_NAMESPACE = "MinotaurBridge"
}
