/*
 * Declares Retrofit GET endpoints, resolved against the client's base URL. Every call except
 * getConfiguration sends the given token as the Authorization header. Calls with Void return no
 * parsed body.
 */
package com.dalmetec.onbaseapps.network

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header

interface ApiService {
    @GET("heartbeat")
    fun heartbeat(@Header("Authorization") token: String): Call<Void>

    @GET("getinternalapps")
    fun getApps(@Header("Authorization") token: String): Call<List<String>>

    @GET("logout")
    fun logout(@Header("Authorization") token: String): Call<Void>

    @GET("getconfiguration")
    fun getConfiguration(): Call<ConfigurationResponse>

    @GET("getreauthtoken")
    fun getReauthToken(@Header("Authorization") token: String): Call<ReauthTokenResponse>
}
