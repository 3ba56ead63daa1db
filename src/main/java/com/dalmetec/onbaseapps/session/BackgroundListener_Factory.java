/*
 * Makes a new BackgroundListener on every get() call, handing it the SessionRepository that
 * repositoryProvider currently returns. create only stores the provider, so nothing is fetched
 * until get() runs.
 */
package com.dalmetec.onbaseapps.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackgroundListener_Factory implements Factory<BackgroundListener> {
  private final Provider<SessionRepository> repositoryProvider;

  public BackgroundListener_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BackgroundListener get() {
    return new BackgroundListener(repositoryProvider.get());
  }

  public static Factory<BackgroundListener> create(Provider<SessionRepository> repositoryProvider) {
    return new BackgroundListener_Factory(repositoryProvider);
  }
}
