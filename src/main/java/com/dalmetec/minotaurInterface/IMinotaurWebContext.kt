package com.dalmetec.minotaurInterface

import org.json.JSONObject

/**
 * The IMinotaurWebContext interface represents a native implementation
 * of returning JSON back to the JavaScript layer.
 */
interface IMinotaurWebContext {

    // region Public IMinotaurWebContext Inteface Methods

    /**
     * Sending plugin JSON result data back to the JavaScript layer.
     *
     * @param data - data to be returned to JS layer.
     */
    fun finish(data : JSONObject)

    // endregion
}
