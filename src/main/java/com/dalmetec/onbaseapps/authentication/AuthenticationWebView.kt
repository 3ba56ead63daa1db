/*
 * Reads an auth token out of every page this web view loads and hands it to a weakly held
 * delegate. When a page finishes, the client injects a script that calls back into the "auth"
 * JavaScript interface with the token attribute.
 */
package com.dalmetec.onbaseapps.authentication

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dalmetec.minotaur.MinotaurWebView
import com.dalmetec.minotaur.MinotaurWebViewClient
import java.lang.ref.WeakReference

class AuthenticationWebView(context: Context) : MinotaurWebView(context) {
    private val javascriptInterface = AuthenticationJavascriptInterface()

    init {
        addJavascriptInterface(javascriptInterface, JAVASCRIPT_INTERFACE_NAME)
    }

    /**
     * Held weakly so this view never keeps the delegate alive; if it is unset or collected, tokens
     * are dropped.
     */
    var delegate: WeakReference<AuthenticationDelegate>? = null

    override fun createWebViewClient(): MinotaurWebViewClient = AuthenticationWebViewClient()

    private inner class AuthenticationJavascriptInterface {
        @JavascriptInterface
        fun extractToken(token: String) {
            if (token.isNotEmpty()) {
                delegate?.get()?.setToken(token)
            }
        }
    }

    private inner class AuthenticationWebViewClient : MinotaurWebViewClient(context) {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // If the element is missing, the script throws in the page and extractToken is not
            // called.
            view.loadUrl("javascript:window.$JAVASCRIPT_INTERFACE_NAME.extractToken(document.getElementById('login-authToken').getAttribute('data-authtoken'));")
        }
    }

    companion object {
        const val JAVASCRIPT_INTERFACE_NAME = "auth"
    }
}
