package com.dalmetec.minotaur

import android.os.Handler
import android.os.Looper
import com.dalmetec.minotaurInterface.IMinotaurWebBridge
import java.lang.ref.WeakReference

class MinotaurWebBridge(webView: MinotaurWebView) : IMinotaurWebBridge {
    companion object {
        private const val STREAM = 0
        private const val FINISH = 1
    }

    private val webView : WeakReference<MinotaurWebView>

    init {
        this.webView = WeakReference(webView)
    }

    override fun stream(result: String, guid: String) {
        callFunction(result, guid, STREAM)
    }

    override fun finish(result: String, guid: String) {
        callFunction(result, guid, FINISH)
    }

    override fun callHandler(
        namespace: String,
        result: String,
        guid: String,
        finish: Boolean
    ) {
        // Namespace and guid are escaped into quoted literals, but result goes in unquoted, so it
        // must already be a JavaScript expression such as JSON. A '%', which JSON has only inside
        // strings, becomes \x25 there so decoding of the javascript: URL cannot change the text.
        var bridgingStatement = "window.Minotaur.callMessageHandler(\"%s\", \"%s\", %s, %s);"
        bridgingStatement = String.format(bridgingStatement, escapeJsString(namespace), escapeJsString(guid), result.replace("%", "\\x25"), finish)

        // loadUrl must run on the main thread, while results arrive on plugin worker threads.
        Handler(Looper.getMainLooper()).post {
            val webView = this.webView.get()

            // If the WebView has been collected, the result is discarded.
            if (webView != null) {
                var js = "javascript:%s"
                js = String.format(js, bridgingStatement)
                webView.loadUrl(js)
            }
        }
    }

    private fun callFunction(action : String, callbackId : String, responseStatus: Int) {
        // Escape the payload so it stays inside the single-quoted JavaScript string
        val escapedAction = escapeJsString(action)
        var bridgingStatement = "window.Minotaur.nativeResponse('%s', \"%s\", %d);"
        bridgingStatement = String.format(bridgingStatement, escapedAction, escapeJsString(callbackId), responseStatus)

        Handler(Looper.getMainLooper()).post {
            webView.get()?.apply {
                var js = "javascript:%s"
                js = String.format(js, bridgingStatement)
                loadUrl(js)
            }
        }
    }

    /**
     * The output can sit inside single or double quotes. For example, a"b becomes a\"b. '%'
     * becomes \x25 so decoding of the javascript: URL cannot change the text.
     */
    private fun escapeJsString(value: String): String {
        val sb = StringBuilder(value.length)
        for (c in value) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '"' -> sb.append("\\\"")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                '%' -> sb.append("\\x25")
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }
}
