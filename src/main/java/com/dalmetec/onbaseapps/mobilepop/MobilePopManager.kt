/*
 * Keeps one URI for the whole process in a companion object. The action is derived from that URI
 * on each read rather than stored. A URI with a non-empty host maps to the web-app action, while a
 * null or hostless URI maps to none, so reset also returns the action to none.
 */
package com.dalmetec.onbaseapps.mobilepop

import android.net.Uri

import com.dalmetec.onbaseapps.common.LogUtility

class MobilePopManager {

    enum class MobilePopAction {
        MOBILE_POP_ACTION_NONE,
        MOBILE_POP_ACTION_LAUNCH_WEB_APP;


        companion object {

            fun getAction(uri: Uri?): MobilePopAction {
                return if (uri != null && !uri.host.isNullOrEmpty()) {
                    MOBILE_POP_ACTION_LAUNCH_WEB_APP
                } else {
                    MOBILE_POP_ACTION_NONE

                }
            }
        }
    }

    companion object {
        var uri: Uri? = null

        val action: MobilePopAction
            get() = MobilePopAction.getAction(uri)

        fun reset() {
            LogUtility.writeDebug("MOBILE POP", "URI cleared")
            uri = null
        }
    }

}
