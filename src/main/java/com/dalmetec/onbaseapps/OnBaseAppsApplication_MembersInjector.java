/*
 * Dagger members injector that writes the activity injector and the background listener into an
 * application instance that already exists. injectMembers takes one value from each Provider and
 * hands it to the static setters. The application factory calls the same setters, so both paths
 * fill the fields the same way. The setters assign the fields directly, so those fields must stay
 * visible within this package.
 */
package com.dalmetec.onbaseapps;

import android.app.Activity;

import com.dalmetec.onbaseapps.session.BackgroundListener;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class OnBaseAppsApplication_MembersInjector
    implements MembersInjector<OnBaseAppsApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider;

  private final Provider<BackgroundListener> backgroundListenerProvider;

  public OnBaseAppsApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<BackgroundListener> backgroundListenerProvider) {
    this.activityInjectorProvider = activityInjectorProvider;
    this.backgroundListenerProvider = backgroundListenerProvider;
  }

  public static MembersInjector<OnBaseAppsApplication> create(
      Provider<DispatchingAndroidInjector<Activity>> activityInjectorProvider,
      Provider<BackgroundListener> backgroundListenerProvider) {
    return new OnBaseAppsApplication_MembersInjector(
        activityInjectorProvider, backgroundListenerProvider);
  }

  @Override
  public void injectMembers(OnBaseAppsApplication instance) {
    // The providers are asked again on each call. Whether the same objects come back depends on
    // how those providers are scoped.
    injectActivityInjector(instance, activityInjectorProvider.get());
    injectBackgroundListener(instance, backgroundListenerProvider.get());
  }

  public static void injectActivityInjector(
      OnBaseAppsApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectBackgroundListener(
      OnBaseAppsApplication instance, BackgroundListener backgroundListener) {
    instance.backgroundListener = backgroundListener;
  }
}
