/*
 * Holds web views in memory by any key, null included; caching under an existing key replaces the
 * earlier view, and an unknown key returns null.
 */
package com.dalmetec.minotaur

import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurWebViewRepository

/**
 * A repository for web views.
 */
open class MinotaurWebViewRepository : IMinotaurWebViewRepository {
    private val webViewMap = HashMap<Any?, AbstractMinotaurWebView>()

    override fun getWebView(key: Any?): AbstractMinotaurWebView? {
        return webViewMap[key]
    }

    override fun cacheWebView(key: Any?, webView: AbstractMinotaurWebView) {
        webViewMap[key] = webView
    }
}
