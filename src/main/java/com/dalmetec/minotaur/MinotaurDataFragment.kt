/*
 * Retained fragment that gives plugins one LiveData per namespace for activity results. Activity
 * results are routed into them by the namespace carried in the intent. It also stores and returns
 * web views through a repository keyed by the host activity's `getWebViewKey()`.
 */
package com.dalmetec.minotaur

import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.os.Bundle
import com.dalmetec.minotaurInterface.AbstractMinotaurDataFragment
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import com.dalmetec.minotaurInterface.IMinotaurWebViewRepository

/**
 * A data fragment to help MinotaurActivity maintain the webview and plugin
 * instances.
 *
 *
 * Provides activity results to plugins with the method
 * `getResultForPlugin(String)`.
 */
open class MinotaurDataFragment : AbstractMinotaurDataFragment() {
    private var webViewRepository: IMinotaurWebViewRepository? = null
    
    private val pluginResultMap = HashMap<String, MutableLiveData<Intent>>()

    /**
     * Subclasses may return another repository or null; null makes `webView` null and
     * `cacheWebView` do nothing.
     */
    protected open fun getWebRepository(): IMinotaurWebViewRepository? {
        if (webViewRepository == null) {
            webViewRepository = MinotaurWebViewRepository()
        }
        return webViewRepository
    }

    override val webView: AbstractMinotaurWebView?
        get() {
            val repo = getWebRepository() ?: return null

            // When the fragment is detached, the activity is null and so is the key.
            return repo.getWebView((activity as MinotaurActivity?)?.getWebViewKey())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment, and with it the repository and the plugin LiveData, across
        // configuration changes.
        retainInstance = true
    }

    override fun getResultForPlugin(pluginNameSpace: String): LiveData<Intent> {
        // Creates the LiveData on first request, so a plugin can observe before any result
        // arrives; the same namespace always gets the same object.
        if (!pluginResultMap.containsKey(pluginNameSpace)) {
            pluginResultMap[pluginNameSpace] = MutableLiveData<Intent>()
        }
        return pluginResultMap[pluginNameSpace] as LiveData<Intent>
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results carrying the plugin key are routed; everything else only reaches
        // the superclass.
        if (data.hasExtra(IMinotaurPlugin.INTENT_KEY) && resultCode == Activity.RESULT_OK) {
            // Result for a plugin, routed by its namespace
            val key = data.getStringExtra(IMinotaurPlugin.INTENT_KEY)
            pluginResultMap[key]!!.setValue(data)
        }
    }

    public override fun cacheWebView(webView: AbstractMinotaurWebView) {
        val repository = getWebRepository() ?: return
        // Requires the host to be a MinotaurActivity for the key lookup.
        repository.cacheWebView((activity as MinotaurActivity).getWebViewKey(), webView)
    }
}
