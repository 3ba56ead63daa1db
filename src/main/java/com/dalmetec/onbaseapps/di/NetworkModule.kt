/*
 * Builds one Retrofit instance for the base url passed in at construction, with a Gson converter,
 * and one ApiService created from it per NetworkComponent.
 */
package com.dalmetec.onbaseapps.di

import com.dalmetec.onbaseapps.network.ApiService

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetworkModule(private val url: String) {

    @Provides
    @NetworkScope
    fun provideRetrofit(): Retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl(url)
        .build()

    @Provides
    @NetworkScope
    fun provideApiService(retrofit: Retrofit): ApiService = retrofit.create(ApiService::class.java)
}
