/*
 * Receives calls from JavaScript, checks them against a random per-session secret and runs the
 * matching native plugin on a new thread. `Builder.build` fills the plugin map and attaches each
 * plugin. `registerWebBridge` sets where replies go. `initializeSecretForBridging` must run before
 * any call is accepted, because `verifySecret` rejects everything while `bridgeSecret` is null.
 * `executeHelper` joins parameter text sent in pieces under one id and hands the whole text to
 * `execute`, which replies through a `MinotaurWebContext` bound to that id.
 */
package com.dalmetec.minotaur

import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import com.dalmetec.minotaurInterface.AbstractMinotaurNativeBridge
import com.dalmetec.minotaurInterface.IMinotaurNativePlugin
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import com.dalmetec.minotaurInterface.IMinotaurWebBridge
import org.json.JSONException
import org.json.JSONObject
import java.lang.Thread.UncaughtExceptionHandler
import java.security.SecureRandom

class MinotaurNativeBridge private constructor() : AbstractMinotaurNativeBridge() {
    companion object {
        private const val PLATFORM_KEY = "platform"
        private const val PLATFORM_VAL = "ANDROID"
        private const val SECRET_KEY = "secret"
    }

    /**
     * Plugins are keyed by namespace; `execute` looks up the namespace sent from JavaScript here.
     */
    private val plugins = HashMap<String, IMinotaurPlugin>()
    // Secret for authenticated bridging between JavaScript objects and native code
    private var bridgeSecret: ByteArray? = null
    private var webConsoleLogger: UncaughtExceptionHandler? = null
    /**
     * Holds the partial parameter text for each call id until its final piece arrives.
     */
    private val paramsStorage = HashMap<String, StringBuilder>()

    override fun getPlugins() : HashMap<String, IMinotaurPlugin> {
        return plugins
    }

    @JavascriptInterface
    override fun execute(
        namespace: String,
        action: String,
        params: String,
        id: String,
        secret: String
    ) {
        // A wrong or absent secret drops the call without any reply to JavaScript.
        if(!verifySecret(secret)) {
            return
        }
        // An empty string becomes an empty object, while text that fails to parse drops the call
        // silently.
        val jsonParams : JSONObject = try {
            if(params.isNotEmpty()) { // Some endpoints may not have the parameters argument specified
                JSONObject(params)
            } else {
                JSONObject()
            }
        } catch (e: Exception) {
            return
        }

        // The context ties every reply to this call id and sends it through the `webBridge` set
        // most recently by `registerWebBridge`.
        val webContext = MinotaurWebContext(id, webBridge)

        // The plugin runs off the JavaScript interface thread, and its uncaught exceptions go to
        // the registered console logger, or the default handler if none is set. A namespace with
        // no native plugin drops the call, as a wrong secret does.
        Thread( Runnable {
            (getPlugins()[namespace] as? IMinotaurNativePlugin)?.execute(action, jsonParams, webContext)
        }).apply {
            this.uncaughtExceptionHandler = webConsoleLogger
        }.start()
    }

    @JavascriptInterface
    override fun executeHelper(
        namespace: String,
        action: String,
        partialParams: String,
        id: String,
        secret: String,
        isFinished: Boolean
    ) {
        // The first piece for an id creates its buffer.
        if(!paramsStorage.containsKey(id)) {
            paramsStorage[id] = StringBuilder()
        }

        if(isFinished) {
            // The secret is checked only here, once the text is complete, and removing the buffer
            // afterwards lets a later call reuse the same id.
            val params = paramsStorage[id]!!.append(partialParams).toString()
            execute(namespace, action, params, id, secret)
            paramsStorage.remove(id)
        } else {
            paramsStorage[id]!!.append(partialParams)
        }
    }

    override fun registerConsoleLogger(consoleLogger: UncaughtExceptionHandler) {
        this.webConsoleLogger = consoleLogger
    }

    override fun initializeSecretForBridging(result: JsPromptResult) {
        // Each call replaces the previous secret, so JavaScript holding an older one stops passing
        // `verifySecret`.
        bridgeSecret = ByteArray(128 / Byte.SIZE_BITS) // 16 bytes, or 128 bits
        SecureRandom().nextBytes(bridgeSecret)

        try {
            val res = JSONObject().apply {
                // `verifySecret` decodes with the same `NO_WRAP` flag, so JavaScript must send
                // back exactly this Base64 text.
                put(SECRET_KEY, Base64.encodeToString(bridgeSecret, Base64.NO_WRAP))
                put(PLATFORM_KEY, PLATFORM_VAL)
            }

            result.confirm(res.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun verifySecret(proposedSecret : String): Boolean {
        val proposedBytes = Base64.decode(proposedSecret, Base64.NO_WRAP)
        if(proposedBytes == null || bridgeSecret == null) { // Nothing to compare against
            return false
        }

        if (proposedBytes.size != bridgeSecret!!.size) { // lengths must match before the constant-time comparison
            return false
        }

        // ORing the XOR of each byte pair reads every byte whatever the mismatch position; bytes
        // 0x3A and 0x3B XOR to 0x01, which leaves `result` nonzero.
        var result = 0
        for (i in proposedBytes.indices) {
            result = result or (proposedBytes[i].toInt() xor bridgeSecret!![i].toInt())
        }
        return result == 0 // will be true if the contents of the two byte arrays are identical
    }

    class Builder {
        private val plugins = HashMap<String, IMinotaurPlugin>()

        /**
         * Registering two plugins with the same namespace keeps only the later one.
         */
        fun registerPlugin(plugin: IMinotaurPlugin) : Builder {
            this.plugins[plugin.namespace] = plugin
            return this
        }

        fun build() : MinotaurNativeBridge {
            val bridge = MinotaurNativeBridge()
            bridge.getPlugins().putAll(plugins)
            // `onAttach` runs only after every plugin is in the map.
            bridge.getPlugins().forEach {
                it.value.onAttach(bridge)
            }
            return bridge
        }
    }

    /**
     * Without this, replies built in `execute` have no bridge to reach the page.
     */
    override fun registerWebBridge(webBridge: IMinotaurWebBridge) {
        this.webBridge = webBridge
    }
}
