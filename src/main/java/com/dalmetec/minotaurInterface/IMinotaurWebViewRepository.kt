package com.dalmetec.minotaurInterface

/**
 * Convenience repository interface to be passed down as a reference cache/manager of WebView's.
 */
interface IMinotaurWebViewRepository {

    // region Public WebViewRepository Inteface Methods

    fun cacheWebView(key: Any?, webView: AbstractMinotaurWebView)

    /**
     * Nullable result; callers must handle a key with no WebView.
     */
    fun getWebView(key: Any?) : AbstractMinotaurWebView?

    // endregion

}
