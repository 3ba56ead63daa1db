/*
 * Fills the two injected fields of a WebAppActivity from Dagger providers. injectMembers takes one
 * value from each provider and passes it to a static setter that assigns the activity's field
 * directly, so those fields must be reachable from this package. Either setter can also be used on
 * its own when the value is already available.
 */
package com.dalmetec.onbaseapps.webapp;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WebAppActivity_MembersInjector implements MembersInjector<WebAppActivity> {
  /**
   * Queried once per injectMembers call; whether repeated calls yield the same factory depends on
   * how the provider is bound.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;

  public WebAppActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.fragmentInjectorProvider = fragmentInjectorProvider;
  }

  public static MembersInjector<WebAppActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider) {
    return new WebAppActivity_MembersInjector(viewModelFactoryProvider, fragmentInjectorProvider);
  }

  /**
   * Sets the view model factory first and then the fragment injector. Both providers are queried
   * each time, so a second injection replaces both fields with the providers' current results.
   */
  @Override
  public void injectMembers(WebAppActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectFragmentInjector(instance, fragmentInjectorProvider.get());
  }

  public static void injectViewModelFactory(WebAppActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectFragmentInjector(WebAppActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentInjector = fragmentInjector;
  }
}
