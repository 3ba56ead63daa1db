package com.dalmetec.minotaurInterface

/**
 * Interface for sending (PUSH) data from the mobile binding directly to the webview.
 */
interface IMinotaurWebBridge {

    // region Public IMinotaurWebBridge Inteface Methods

    /**
     * Sends data to the JavaScript layer for the given namespace.
     *
     * @param namespace - Namespace of the plugin the data belongs to.
     * @param result - Data to be sent.
     * @param guid - Guid to represent the stream instance
     * @param finish - boolean to indicate if this most recent buffer is the final one.
     */
    fun callHandler(namespace: String, result: String, guid: String, finish: Boolean)

    /**
     * Sends final data to the JavaScript layer, completing the instance.
     *
     * @param result [String] data to be sent
     * @param guid [String] Guid to represent the instance
     */
    fun finish(result: String, guid: String)

    /**
     * Sends data to the JavaScript layer without completing the instance, which requires
     * an additional call with the same guid to the finish method.
     *
     * @param result [String] data to be sent
     * @param guid [String] Guid to represent the instance
     */
    fun stream(result: String, guid: String)

    // endregion
}
