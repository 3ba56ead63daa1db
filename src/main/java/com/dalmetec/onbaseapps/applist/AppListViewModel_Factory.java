/*
 * Dagger factory that makes a new AppListViewModel on each get call, passing the session
 * repository its provider returns at that moment.
 */
package com.dalmetec.onbaseapps.applist;

import com.dalmetec.onbaseapps.session.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppListViewModel_Factory implements Factory<AppListViewModel> {
  private final Provider<SessionRepository> repositoryProvider;

  public AppListViewModel_Factory(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppListViewModel get() {
    // The repository is fetched per call rather than in the constructor, so creating the factory
    // does not build a repository.
    return new AppListViewModel(repositoryProvider.get());
  }

  public static Factory<AppListViewModel> create(Provider<SessionRepository> repositoryProvider) {
    return new AppListViewModel_Factory(repositoryProvider);
  }
}
