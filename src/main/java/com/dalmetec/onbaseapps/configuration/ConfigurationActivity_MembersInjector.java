/*
 * Fills the injectable fields of a ConfigurationActivity from two providers given at construction.
 * injectMembers takes one view model factory and then one fragment-dispatching injector from the
 * providers, and passes each to a static setter that writes the matching activity field directly.
 * The static setters can also be called on their own with values that are already resolved.
 */
package com.dalmetec.onbaseapps.configuration;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ConfigurationActivity_MembersInjector implements MembersInjector<ConfigurationActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public ConfigurationActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<ConfigurationActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new ConfigurationActivity_MembersInjector(viewModelFactoryProvider, fragmentInjectorProvider);
  }

  /**
   * Calls get() on each provider on every invocation, so whether the activity gets a shared or a
   * fresh object depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(ConfigurationActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectViewModelFactory(ConfigurationActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(ConfigurationActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
