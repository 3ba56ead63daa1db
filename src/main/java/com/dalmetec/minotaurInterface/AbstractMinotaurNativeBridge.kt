package com.dalmetec.minotaurInterface

import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import java.util.HashMap

/**
 * Abstract class to aid in the native portion of the bridging interface.
 */
abstract class AbstractMinotaurNativeBridge {

    // region Public Properties

    lateinit var webBridge: IMinotaurWebBridge

    // endregion

    // region Public Abstract Methods

    abstract fun getPlugins(): HashMap<String, IMinotaurPlugin>

    /**
     * Initializes the secret used for bridging and reports it through the given prompt result.
     *
     * @param result - The JsPromptResult to write back to in the JavaScript layer.
     */
    abstract fun initializeSecretForBridging(result: JsPromptResult)

    /**
     * Registers the consolelogger for writing log data to the logger during errors
     * from native code.
     *
     * @param consoleLogger - The UncaughtExceptionHandler to register.
     */
    abstract fun registerConsoleLogger(consoleLogger: Thread.UncaughtExceptionHandler)

    /**
     * Registers the web bridge used for sending data to the JavaScript layer.
     *
     * @param webBridge - The [IMinotaurWebBridge] to register.
     */
    abstract fun registerWebBridge(webBridge: IMinotaurWebBridge)

    /**
     * Bridging endpoint to the NativeBridge for plugin consumption.
     *
     * @param namespace - The plugin's namespace [String] to execute within the bridge.
     * @param action - The plugin's action [String] to execute within the bridge.
     * @param params - The plugin's parameters [String] to execute within the bridge.
     * @param id - The execute's unique [String] id used for streaming.
     * @param secret - The execute's security [String] that must be validated.
     */
    @JavascriptInterface
    protected abstract fun execute(namespace: String, action: String, params: String,
                                   id: String, secret: String)

    /**
     * Helper Method to manage partial data for execution.
     *
     * @param namespace - String for the namespace of the plugin.
     * @param action - String for the action within the namespace.
     * @param partialParams - String for the partial data of the parameters.
     * @param id - String for the Unique id for the asynchronous callbacks.
     * @param secret - String, secret to be validated by native code.
     * @param isFinished - Boolean to flag if data is finished or streaming.
     */
    @JavascriptInterface
    abstract fun executeHelper(namespace: String, action: String, partialParams: String,
                               id: String, secret: String, isFinished: Boolean)

    // endregion
}
