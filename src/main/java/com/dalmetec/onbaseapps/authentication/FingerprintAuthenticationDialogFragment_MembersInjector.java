/*
 * Dagger members injector for the fingerprint dialog fragment, which needs only a
 * ViewModelProvider.Factory. injectMembers takes one factory from the provider and assigns it
 * directly to the fragment's field, so that field must stay visible within this package.
 */
package com.dalmetec.onbaseapps.authentication;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FingerprintAuthenticationDialogFragment_MembersInjector
    implements MembersInjector<FingerprintAuthenticationDialogFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public FingerprintAuthenticationDialogFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<FingerprintAuthenticationDialogFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new FingerprintAuthenticationDialogFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FingerprintAuthenticationDialogFragment instance) {
    // The field stays null until this call runs.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(
      FingerprintAuthenticationDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
