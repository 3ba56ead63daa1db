/*
 * Sends a plugin's JSON result back under its call id, splitting text longer than
 * `MAX_DATA_LENGTH` into `CHUNK`-sized stream calls followed by one finish call.
 */
package com.dalmetec.minotaur

import com.dalmetec.minotaurInterface.IMinotaurWebBridge
import com.dalmetec.minotaurInterface.IMinotaurWebContext
import org.json.JSONObject

class MinotaurWebContext(
    private val id: String,
    private val callback: IMinotaurWebBridge
) : IMinotaurWebContext {
    companion object {
        private const val MAX_DATA_LENGTH = 1048576
        private const val CHUNK = 500000
    }

    override fun finish(data: JSONObject) {

        val json = data.toString()

        // Large payloads are streamed in chunks, the last chunk finishes the call
        if (json.length > MAX_DATA_LENGTH) {
            var i = 0

            // For 1,200,000 characters this streams 0–500,000 and 500,000–1,000,000, then finishes
            // with the last 200,000.
            while (i + CHUNK < json.length) {
                val sub = json.substring(i, i + CHUNK)
                i += CHUNK
                callback.stream(sub, id)
            }

            callback.finish(json.substring(i, json.length), id)
        }
        else {
            callback.finish(json, id)
        }
    }

}
