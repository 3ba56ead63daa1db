/*
 * Dagger factory that builds the application object and fills its two injected fields. get creates
 * the instance with the no-argument constructor. It then asks each Provider for a value and stores
 * it through the members injector's static setters: the activity injector first, then the
 * background listener. Each get call returns a new instance and calls both providers again.
 */
package com.dalmetec.onbaseapps;

import android.app.Activity;

import com.dalmetec.onbaseapps.session.BackgroundListener;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnBaseAppsApplication_Factory implements Factory<OnBaseAppsApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<BackgroundListener> backgroundListenerProvider;

  public OnBaseAppsApplication_Factory(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<BackgroundListener> backgroundListenerProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.backgroundListenerProvider = backgroundListenerProvider;
  }

  @Override
  public OnBaseAppsApplication get() {
    // Construction comes before injection because the fields are set on an existing object.
    OnBaseAppsApplication instance = newOnBaseAppsApplication();
    OnBaseAppsApplication_MembersInjector.injectActivityInjector(
        instance, activityInjectorProvider.get());
    OnBaseAppsApplication_MembersInjector.injectBackgroundListener(
        instance, backgroundListenerProvider.get());
    return instance;
  }

  public static Factory<OnBaseAppsApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<BackgroundListener> backgroundListenerProvider) {
    return new OnBaseAppsApplication_Factory(activityInjectorProvider, backgroundListenerProvider);
  }

  /**
   * Creates the bare instance, whose injected fields stay unset until the inject calls run.
   */
  public static OnBaseAppsApplication newOnBaseAppsApplication() {
    return new OnBaseAppsApplication();
  }
}
