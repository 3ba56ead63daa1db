package com.dalmetec.minotaurInterface

import org.json.JSONObject

/**
 * The IMinotaurWebPlugin interface represents the usage of streaming information
 * from the native portion back to the the JavaScript layer for processing.
 */
interface IMinotaurWebPlugin : IMinotaurPlugin {

    // region Public IMinotaurWebPlugin Inteface Methods

    /**
     * Convenience method for streaming data back to the JavaScript layer.
     *
     * @param data - data to be streamed back to JS layer.
     * @param action - Action the data belongs to.
     * @param finish - Indicator if streaming should be completed.
     */
    fun emit(data: JSONObject, action: String, finish: Boolean)

    // endregion
}
