/*
 * Dagger factory that builds the fingerprint authentication service from the Application and a
 * CryptoService, both taken from providers.
 */
package com.dalmetec.onbaseapps.authentication;

import android.app.Application;

import com.dalmetec.onbaseapps.crypto.CryptoService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FingerprintAuthenticationService_Factory
    implements Factory<FingerprintAuthenticationService> {
  private final Provider<Application> applicationProvider;

  private final Provider<CryptoService> cryptoServiceProvider;

  public FingerprintAuthenticationService_Factory(
      Provider<Application> applicationProvider, Provider<CryptoService> cryptoServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
  }

  @Override
  public FingerprintAuthenticationService get() {
    // Both dependencies are resolved on each get call, the application first, and a new service is
    // returned each time.
    return new FingerprintAuthenticationService(
        applicationProvider.get(), cryptoServiceProvider.get());
  }

  public static Factory<FingerprintAuthenticationService> create(
      Provider<Application> applicationProvider, Provider<CryptoService> cryptoServiceProvider) {
    return new FingerprintAuthenticationService_Factory(applicationProvider, cryptoServiceProvider);
  }
}
