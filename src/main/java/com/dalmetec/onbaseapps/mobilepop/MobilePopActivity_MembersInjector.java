/*
 * Fills the two injected fields of a MobilePopActivity from Dagger providers. injectMembers pulls
 * one value from each provider and hands it to a static setter that writes the activity's field
 * directly, so those fields must be reachable from this package. The static setters can also be
 * called alone to set one field with a value already at hand.
 */
package com.dalmetec.onbaseapps.mobilepop;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobilePopActivity_MembersInjector implements MembersInjector<MobilePopActivity> {
  /**
   * Queried once per injectMembers call; whether repeated calls yield the same factory depends on
   * how the provider is bound.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public MobilePopActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<MobilePopActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new MobilePopActivity_MembersInjector(viewModelFactoryProvider, fragmentInjectorProvider);
  }

  /**
   * Sets the view model factory before the fragment injector. Both providers are queried on every
   * call, so injecting the same activity twice overwrites both fields with whatever the providers
   * return at that moment.
   */
  @Override
  public void injectMembers(MobilePopActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectViewModelFactory(MobilePopActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(MobilePopActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
