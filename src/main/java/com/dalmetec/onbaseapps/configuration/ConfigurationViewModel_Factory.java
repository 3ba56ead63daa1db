/*
 * Builds a ConfigurationViewModel from a configuration repository and an authentication
 * repository, each taken from its own provider. The constructor and create() only store the
 * providers. No lookup happens until get(), so a dependency that fails to resolve shows up only
 * when a view model is requested.
 */
package com.dalmetec.onbaseapps.configuration;

import com.dalmetec.onbaseapps.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigurationViewModel_Factory implements Factory<ConfigurationViewModel> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public ConfigurationViewModel_Factory(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  /**
   * Each call resolves both providers again and returns a new view model; the configuration
   * repository is passed first, matching the view model constructor's parameter order.
   */
  @Override
  public ConfigurationViewModel get() {
    return new ConfigurationViewModel(configurationRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static Factory<ConfigurationViewModel> create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new ConfigurationViewModel_Factory(configurationRepositoryProvider, authenticationRepositoryProvider);
  }
}
