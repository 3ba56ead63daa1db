/*
 * Creates a new WebAppViewModel on each get() call, giving its constructor the SessionRepository
 * that repositoryProvider returns at that time. create stores the provider without calling it.
 */
package com.dalmetec.onbaseapps.webapp;

import com.dalmetec.onbaseapps.session.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebAppViewModel_Factory implements Factory<WebAppViewModel> {
  private final Provider<SessionRepository> repositoryProvider;

  public WebAppViewModel_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WebAppViewModel get() {
    return new WebAppViewModel(repositoryProvider.get());
  }

  public static Factory<WebAppViewModel> create(Provider<SessionRepository> repositoryProvider) {
    return new WebAppViewModel_Factory(repositoryProvider);
  }
}
