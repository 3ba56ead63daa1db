/*
 * Hosts a web view that is kept in a retained data fragment, so it survives when the activity is
 * recreated. On create, the activity finds or adds that fragment. It then reuses the cached web
 * view, moving it from the old parent and pointing its context at the new activity. Otherwise it
 * builds a new one whose native bridge and scripts come from the plugins that subclasses supply.
 * Loading is deferred: `shouldLoadUrl` is set for a new web view or a `load_url` extra, and
 * `onStart` then loads `getUrl()`.
 */
package com.dalmetec.minotaur

import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.dalmetec.minotaurInterface.AbstractMinotaurDataFragment
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import java.io.IOException

abstract class MinotaurActivity : AppCompatActivity() {
    /**
     * Delay in seconds; `loadURL` multiplies it by 1000, so 5 gives a 5000 ms wait.
     */
    protected open val debugDelay: Int
        get() = 0
    protected var shouldLoadUrl = false
    /**
     * Gets *ALL* the plugins that will be available
     *
     * @return a list of plugins that can be used
     */
    protected abstract fun getPlugins(): List<IMinotaurPlugin.Builder>
    /**
     * Filled by `buildBridge`, which must therefore run before `addScripts` reads this list.
     */
    private val scripts = ArrayList<String>()
    protected abstract fun getUrl(): String

    protected open fun getLayoutID(): Int = R.layout.minotaur_activity

    var minotaurDataFragment: AbstractMinotaurDataFragment? = null

    // region - Activity Lifecycle
    protected override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(getLayoutID())

        val fm = supportFragmentManager
        minotaurDataFragment = fm.findFragmentByTag(MINOTAUR_DATA_FRAGMENT) as AbstractMinotaurDataFragment?
        if (minotaurDataFragment == null) {
            val trans = fm.beginTransaction()
            minotaurDataFragment = createMinotaurDataFragment()
            trans.add(minotaurDataFragment!!, MINOTAUR_DATA_FRAGMENT)
            // `commitNow` attaches the fragment at once, so the plugins built with it and its
            // `webView` getter see an attached fragment.
            trans.commitNow()
        }

        var webView: AbstractMinotaurWebView? = minotaurDataFragment?.webView
        if (webView == null) {
            val bridge = buildBridge()
            // The wrapper lets a later instance of this activity set itself as base context when
            // it takes over the cached view.
            webView = createWebView(MutableContextWrapper(this))
            webView.setNativeBridge(bridge)
            webView.addScripts(scripts)
            minotaurDataFragment?.cacheWebView(webView)
            shouldLoadUrl = true
        } else {
            (webView.parent as FrameLayout).removeView(webView)
            if (webView.context is MutableContextWrapper) {
                (webView.context as MutableContextWrapper).baseContext = this
            }
        }

        val container = findViewById<FrameLayout>(R.id.webViewContainer)
        if (container != null) {
            container.addView(webView)
        }

        if (intent.getBooleanExtra(getString(R.string.load_url), false)) {
            shouldLoadUrl = true
            // Removing the extra stops later reads of this intent from asking for another load.
            intent.removeExtra(getString(R.string.load_url))
        }

        val bar = findViewById<ProgressBar>(R.id.progress)
        // A cached web view may still be loading, so the bar reflects its current state.
        bar?.visibility = (if (webView.isPageLoading) View.VISIBLE else View.GONE)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The flag is acted on in the next `onStart`.
        if (intent.getBooleanExtra(getString(R.string.load_url), false)) {
            shouldLoadUrl = true
        }
    }

    override fun onStart() {
        super.onStart()
        if (shouldLoadUrl) {
            loadURL(getUrl())
            shouldLoadUrl = false
        }
    }

    override fun onBackPressed() {
        if (minotaurDataFragment != null) {
            val webView = minotaurDataFragment?.webView
            // Back steps through the web history first and closes the activity only when there is
            // none.
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
                return
            }
        }
        super.onBackPressed()
    }
    //endregion

    //region - Webview Helpers
    private fun buildBridge(): MinotaurNativeBridge {
        val builder = MinotaurNativeBridge.Builder()

        for (pluginBuilder in getPlugins()) {
            // Needs the data fragment created in `onCreate`.
            val plugin = pluginBuilder.build(minotaurDataFragment!!)

            try {
                scripts.add(plugin.script)
            } catch (e: IOException) {
                // A plugin whose script can't be read is still registered without that script; the
                // error is printed only in debuggable builds.
                if (this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
                    e.printStackTrace()
                }
            }

            builder.registerPlugin(plugin)
        }
        return builder.build()
    }
    //endregion

    //region - Utilities
    /**
     * Load a URL. Will wait debugDelay seconds before loading the URL.
     *
     * @param address The address to load
     */
    protected fun loadURL(address: String) {
        val webView = minotaurDataFragment!!.webView
        // A blank page is loaded first, and the real address is posted through a Handler on the
        // current looper after `debugDelay * 1000` ms.
        webView!!.loadUrl(DEBUGGER_LOAD)
        Handler().postDelayed({ webView.loadUrl(address) }, (debugDelay * DEBUG_FACTOR).toLong())
    }
    //endregion

    open fun getWebViewKey(): Any? = null

    protected open fun createMinotaurDataFragment(): AbstractMinotaurDataFragment {
        return MinotaurDataFragment()
    }

    protected open fun createWebView(context: Context): AbstractMinotaurWebView {
        return MinotaurWebView(context)
    }

    companion object {
        protected const val MINOTAUR_DATA_FRAGMENT = "MINOTAUR_DATA_FRAGMENT"
        private const val DEBUGGER_LOAD = "about:blank"
        private const val DEBUG_FACTOR = 1000L
    }
}
