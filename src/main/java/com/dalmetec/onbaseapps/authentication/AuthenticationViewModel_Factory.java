/*
 * Dagger factory that produces a new AuthenticationViewModel on each get call, built from a
 * session repository and an authentication repository.
 */
package com.dalmetec.onbaseapps.authentication;

import com.dalmetec.onbaseapps.session.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthenticationViewModel_Factory implements Factory<AuthenticationViewModel> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public AuthenticationViewModel_Factory(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public AuthenticationViewModel get() {
    // Arguments follow constructor order, with the session repository first. Each provider is
    // queried only when a view model is requested.
    return new AuthenticationViewModel(
        sessionRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static Factory<AuthenticationViewModel> create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationViewModel_Factory(
        sessionRepositoryProvider, authenticationRepositoryProvider);
  }
}
