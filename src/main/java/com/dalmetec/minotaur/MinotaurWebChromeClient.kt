package com.dalmetec.minotaur

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dalmetec.minotaurInterface.AbstractMinotaurNativeBridge

/**
 * WebChromeClient : Implementation of the Minotaur Web Bridge to allow Javascript functions to communicate with the
 * native backing of the application on Android platforms
 *
 * This can be replaced on the WebView by customizing any desired function in the client.
 */
open class MinotaurWebChromeClient(private val context: Context) : WebChromeClient() {
    companion object {
        private const val INITIALIZATION_CONSTANT = "minotaur_initialize"
    }

    /**
     * This stays null until registered, and until then initialization prompts are consumed but not
     * answered.
     */
    private var callback: AbstractMinotaurNativeBridge? = null

    fun registerInitializationCallback(callback: AbstractMinotaurNativeBridge) {
        this.callback = callback
    }

    override fun onJsPrompt(
        view: WebView,
        url: String,
        message: String,
        defaultValue: String,
        result: JsPromptResult
    ): Boolean {
        // A prompt whose default value is the initialization constant is the bridge handshake, so
        // it is answered with the secret and platform JSON instead of being shown.
        return if(defaultValue == INITIALIZATION_CONSTANT) {
            callback?.initializeSecretForBridging(result)
            true
        } else {
            super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    /**
     * Shows basic Javascript alerts in a native dialog on API level 21 and below.
     */
    override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        // On API 21 and below, alerts appear as a native dialog. Cancelling the result releases
        // the page's waiting alert call.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(context)
                .setTitle("")
                .setMessage(message)
                .setNeutralButton(
                    "")
                { dialog, _ -> dialog.dismiss() }
                .show()
            result.cancel()
            true
        } else {
            super.onJsAlert(view, url, message, result)
        }
    }
}
