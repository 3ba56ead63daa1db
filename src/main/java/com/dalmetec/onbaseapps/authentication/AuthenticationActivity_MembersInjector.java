/*
 * Dagger members injector for the authentication activity. It sets a ViewModelProvider.Factory,
 * which creates view models, and a DispatchingAndroidInjector that injects support-library
 * fragments. The activity object is created elsewhere, so injection fills fields on an existing
 * instance. The static setters assign those fields directly, so the fields must stay visible
 * within this package.
 */
package com.dalmetec.onbaseapps.authentication;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector
    implements MembersInjector<AuthenticationActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public AuthenticationActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new AuthenticationActivity_MembersInjector(
        viewModelFactoryProvider, fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // Both providers are queried on every injectMembers call. The two setters do not depend on
    // each other.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectViewModelFactory(
      AuthenticationActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(
      AuthenticationActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
