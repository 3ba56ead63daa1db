/*
 * Response holding a nullable reauthentication token and its expiration time.
 */
package com.dalmetec.onbaseapps.network

class ReauthTokenResponse(val obidptok: String?, val expirationTime: Long)
