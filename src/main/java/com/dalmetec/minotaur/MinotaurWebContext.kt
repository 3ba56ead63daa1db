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

        val obj = data.toString()

        // Large payloads are streamed in chunks, the last chunk finishes the call
        if (obj.length > MAX_DATA_LENGTH) {
            var i = 0

            while (i + CHUNK < obj.length) {
                val sub = obj.substring(i, i + CHUNK)
                i += CHUNK
                callback.stream(sub, id)
            }

            callback.finish(obj.substring(i, obj.length), id)
        }
        else {
            callback.finish(obj, id)
        }
    }

}
