package com.dalmetec.minotaurInterface

import android.arch.lifecycle.LiveData
import android.content.Intent
import android.support.v4.app.Fragment

/**
 * The AbstractMinotaurDataFragment class is responsible for storing and retrieving plugin
 * result data between serving to the javascript layer.
 */
abstract class AbstractMinotaurDataFragment : Fragment() {

    // region Public Abstract Methods

    /**
     * Method for retrieving result data from plugins.
     *
     * @param pluginNameSpace - The plugin's namespace [String] used to retrieve result.
     */
    abstract fun getResultForPlugin(pluginNameSpace: String): LiveData<Intent>

    /**
     * Binds the [AbstractMinotaurWebView] with this fragment instance.
     *
     * @param webView - The [AbstractMinotaurWebView] instance to be cached.
     */
    abstract fun cacheWebView(webView: AbstractMinotaurWebView)

    /**
     * Nullable: callers must handle a fragment that has no WebView bound to it, since binding is
     * done separately through cacheWebView.
     */
    abstract val webView: AbstractMinotaurWebView?

    // endregion
}
