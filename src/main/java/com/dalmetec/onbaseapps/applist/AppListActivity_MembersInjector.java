/*
 * Dagger members injector for the app list activity. It sets a ViewModelProvider.Factory, which
 * creates view models, and a DispatchingAndroidInjector that injects support-library fragments.
 * The activity object is created elsewhere, so injection fills fields on an existing instance. The
 * static setters assign those fields directly, which requires them to be visible within this
 * package.
 */
package com.dalmetec.onbaseapps.applist;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AppListActivity_MembersInjector implements MembersInjector<AppListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public AppListActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<AppListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new AppListActivity_MembersInjector(viewModelFactoryProvider, fragmentInjectorProvider);
  }

  @Override
  public void injectMembers(AppListActivity instance) {
    // The two setters are independent, so the order of these calls does not change the values
    // stored.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectViewModelFactory(
      AppListActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(
      AppListActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
