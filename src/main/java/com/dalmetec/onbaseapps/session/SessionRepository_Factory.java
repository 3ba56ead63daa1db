/*
 * Constructs a SessionRepository from an Application and an ApiService. Each is drawn from its own
 * provider only when get() runs, while create and the constructor just hold the two providers.
 */
package com.dalmetec.onbaseapps.session;

import android.app.Application;

import com.dalmetec.onbaseapps.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionRepository_Factory implements Factory<SessionRepository> {
  private final Provider<Application> applicationProvider;

  private final Provider<ApiService> serviceProvider;

  public SessionRepository_Factory(Provider<Application> applicationProvider,
      Provider<ApiService> serviceProvider) {
    this.applicationProvider = applicationProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SessionRepository get() {
    // Fetches the Application before the ApiService, matching the constructor's parameter order.
    // Each call yields a separate repository instance.
    return new SessionRepository(applicationProvider.get(), serviceProvider.get());
  }

  public static Factory<SessionRepository> create(Provider<Application> applicationProvider,
      Provider<ApiService> serviceProvider) {
    return new SessionRepository_Factory(applicationProvider, serviceProvider);
  }
}
