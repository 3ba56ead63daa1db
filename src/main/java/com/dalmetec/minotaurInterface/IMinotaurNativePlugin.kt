package com.dalmetec.minotaurInterface

import org.json.JSONObject

/**
 * The IMinotaurNativePlugin interface represents a native implementation of the
 * the requirements for a plugin to operate within the plugin bridge.
 */
interface IMinotaurNativePlugin : IMinotaurPlugin {

    // region Public IMinotaurNativePlugin Inteface Methods

    /**
     * Primary point of execution for native plugin context.
     *
     * @param action - Action (if applicable) to perform by plugin.
     * @param params - JSON Data of request made (if applicable).
     * @param webContext - Provided context
     */
    fun execute(action: String, params: JSONObject, webContext: IMinotaurWebContext)

    // endregion
}
