package com.dalmetec.onbaseapps.authentication

/**
 * Allows for clearer communication of an [AuthenticationWebView]'s intent when querying a
 * [AuthenticationActivity].
 */
interface AuthenticationDelegate {

    /**
     * Ferries a user's token between the [AuthenticationWebView] and the
     * [AuthenticationActivity].
     */
    fun setToken(token: String)

}
