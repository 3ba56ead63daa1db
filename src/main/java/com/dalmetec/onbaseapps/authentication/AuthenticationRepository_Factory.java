/*
 * Dagger factory that builds an AuthenticationRepository around a FingerprintAuthenticationService
 * obtained from its provider.
 */
package com.dalmetec.onbaseapps.authentication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationRepository_Factory implements Factory<AuthenticationRepository> {
  private final Provider<FingerprintAuthenticationService> fingerprintAuthenticationServiceProvider;

  public AuthenticationRepository_Factory(
      Provider<FingerprintAuthenticationService> fingerprintAuthenticationServiceProvider) {
    this.fingerprintAuthenticationServiceProvider = fingerprintAuthenticationServiceProvider;
  }

  @Override
  public AuthenticationRepository get() {
    // Each get call returns a new repository. Whether the service it receives is shared depends on
    // how that provider is scoped.
    return new AuthenticationRepository(fingerprintAuthenticationServiceProvider.get());
  }

  public static Factory<AuthenticationRepository> create(
      Provider<FingerprintAuthenticationService> fingerprintAuthenticationServiceProvider) {
    return new AuthenticationRepository_Factory(fingerprintAuthenticationServiceProvider);
  }
}
