/*
 * Sets the repository field of a WebAppDataFragment from a SessionRepository provider.
 * injectMembers fetches one repository per call and passes it to injectRepository. That method
 * writes the field directly and can also be called alone with a repository already in hand.
 */
package com.dalmetec.onbaseapps.webapp;

import com.dalmetec.onbaseapps.session.SessionRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebAppDataFragment_MembersInjector implements MembersInjector<WebAppDataFragment> {
  private final Provider<SessionRepository> repositoryProvider;

  public WebAppDataFragment_MembersInjector(Provider<SessionRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<WebAppDataFragment> create(
      Provider<SessionRepository> repositoryProvider) {
    return new WebAppDataFragment_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(WebAppDataFragment instance) {
    // Queries the provider on every call, so injecting the same fragment again replaces its
    // repository with the provider's current result.
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(WebAppDataFragment instance, SessionRepository repository) {
    instance.repository = repository;
  }
}
