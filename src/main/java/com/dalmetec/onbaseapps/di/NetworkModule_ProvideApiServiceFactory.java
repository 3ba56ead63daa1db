/*
 * Turns NetworkModule's provider method into a Factory<ApiService>. Nothing is cached here, so
 * each get() asks retrofitProvider again and calls provideApiService again. A null from the module
 * becomes a NullPointerException carrying the message shown. create() only wraps the constructor.
 */
package com.dalmetec.onbaseapps.di;

import com.dalmetec.onbaseapps.network.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each get() creates the ApiService from the Retrofit that retrofitProvider returns.
 */
public final class NetworkModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideApiServiceFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return Preconditions.checkNotNull(module.provideApiService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiService> create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideApiServiceFactory(module, retrofitProvider);
  }
}
