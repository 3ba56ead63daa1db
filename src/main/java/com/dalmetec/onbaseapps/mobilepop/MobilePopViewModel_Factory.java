/*
 * Builds a new MobilePopViewModel on each get() call, passing it the SessionRepository that
 * repositoryProvider returns at that moment. create only wraps the provider and does not fetch
 * from it.
 */
package com.dalmetec.onbaseapps.mobilepop;

import com.dalmetec.onbaseapps.session.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilePopViewModel_Factory implements Factory<MobilePopViewModel> {
  private final Provider<SessionRepository> repositoryProvider;

  public MobilePopViewModel_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MobilePopViewModel get() {
    return new MobilePopViewModel(repositoryProvider.get());
  }

  public static Factory<MobilePopViewModel> create(Provider<SessionRepository> repositoryProvider) {
    return new MobilePopViewModel_Factory(repositoryProvider);
  }
}
