/*
 * Logs to Logcat only when the stored application flags include FLAG_DEBUGGABLE; the flags start
 * at 0, so nothing is written until setApplicationFlags is called. Overloads without a tag use the
 * tag given to setLogTag, which starts empty. The error overloads all end in writeError(tag,
 * message), which prefixes the caller's class, method and line number.
 */
package com.dalmetec.onbaseapps.common

import android.content.pm.ApplicationInfo
import android.util.Log

object LogUtility {

    private var _applicationContextFlags: Int = 0
    private var LOG_TAG = ""

    private val callingInfo: String
        get() {
            val e = Throwable()
            val el = e.fillInStackTrace().stackTrace
            // Entry 0 is this getter and entry 1 is writeError(tag, message), so entry 2 is its
            // caller; a call routed through another overload names that overload instead.
            val src = el[2]
            return "Location:" + src.className + "." + src.methodName + " ln:" + src.lineNumber + "\n"
        }

    private val isInDebugMode: Boolean
        get() = _applicationContextFlags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun setLogTag(logTag: String) {
        LOG_TAG = logTag
    }

    fun setApplicationFlags(flags: Int) {
        _applicationContextFlags = flags
    }

    fun writeError(tag: String, message: String?) {
        if (isInDebugMode) {
            Log.e(tag, callingInfo + "\n" + message)
        }
    }

    fun writeError(message: String?) {
        writeError(LOG_TAG, message)
    }

    fun writeError(message: String?, err: Throwable) {
        writeError(LOG_TAG, message, err)
    }

    fun writeError(tag: String, message: String?, err: Throwable) {
        // Puts the message and the exception's message on separate lines; a null for either prints
        // as "null".
        writeError(tag, String.format("%1\$s\n%2\$s", message, err.message))
    }

    fun writeError(err: Throwable) {
        // Concatenating with an empty string turns a null exception message into the text "null".
        writeError(LOG_TAG, "" + err.message)
    }

    fun writeDebug(tag: String, message: String?) {
        if (isInDebugMode) {
            Log.d(tag, message)
        }
    }

    fun writeDebug(message: String?) {
        writeDebug(LOG_TAG, message)
    }

    fun writeVerbose(tag: String, message: String?) {
        if (isInDebugMode) {
            Log.v(tag, message)
        }
    }

    fun writeVerbose(message: String?) {
        writeVerbose(LOG_TAG, message)
    }

    fun writeVerbose(tag: String, format: String, vararg args: Any) {
        val formattedMessage = String.format(format, *args)
        writeVerbose(tag, formattedMessage)
    }

    fun writeVerbose(format: String, vararg args: Any) {
        writeVerbose(LOG_TAG, format, *args)
    }
}
