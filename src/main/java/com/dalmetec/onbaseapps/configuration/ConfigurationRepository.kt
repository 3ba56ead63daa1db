/*
 * Fetches the server's configuration from a given base address and reports it through a callback,
 * with null standing for every kind of failure. Each call builds a fresh Retrofit client for that
 * address and replaces the stored retrofit and service.
 */
package com.dalmetec.onbaseapps.configuration

import com.dalmetec.onbaseapps.di.NetworkScope
import com.dalmetec.onbaseapps.network.ApiService
import com.dalmetec.onbaseapps.network.ConfigurationResponse

import javax.inject.Inject

import okhttp3.HttpUrl

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@NetworkScope
class ConfigurationRepository @Inject constructor() {
    private lateinit var retrofit: Retrofit
    private lateinit var service: ApiService

    fun retrieveConfiguration(url: String, callback: (ConfigurationResponse?) -> Unit) {
        // An address that is no URL fails as a server that does not answer.
        if (HttpUrl.parse(url) == null) return callback(null)

        // Retrofit's baseUrl rejects an address that does not end in "/"; ConfigurationActivity
        // formats every address to end with one.
        retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url)
            .build()

        service = retrofit.create(ApiService::class.java)

        val call = service.getConfiguration()
        call.enqueue(object: Callback<ConfigurationResponse> {
            // A reply without a body, such as one with an error status, also yields null. Retrofit
            // delivers these callbacks on the Android main thread.
            override fun onResponse(call: Call<ConfigurationResponse>?, response: Response<ConfigurationResponse>?) {
                callback(response?.body())
            }

            override fun onFailure(call: Call<ConfigurationResponse>?, t: Throwable?) {
                callback(null)
            }
        })
    }
}
