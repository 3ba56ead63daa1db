/*
 * Registers how FingerprintAuthenticationDialogFragment instances get injected. The builder of a
 * per-fragment subcomponent is bound into the support-library Fragment injector factory map under
 * the fragment's class. A dispatching fragment injector looks the fragment up by that class and
 * uses the builder to inject it.
 */
package com.dalmetec.onbaseapps.di;

import android.support.v4.app.Fragment;

import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the FingerprintAuthenticationDialogFragment injector factory into the fragment injector map
 */
@dagger.Module(
    subcomponents = FragmentModule_ContributeFingerprintAuthenticationDialog.FingerprintAuthenticationDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeFingerprintAuthenticationDialog {
  private FragmentModule_ContributeFingerprintAuthenticationDialog() {}

  @Binds
  @IntoMap
  @FragmentKey(FingerprintAuthenticationDialogFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(FingerprintAuthenticationDialogFragmentSubcomponent.Builder builder);

  /**
   * No modules are listed, so this subcomponent adds no bindings of its own. Everything the
   * fragment needs must come from the components that enclose it.
   */
  @Subcomponent
  public interface FingerprintAuthenticationDialogFragmentSubcomponent extends AndroidInjector<FingerprintAuthenticationDialogFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<FingerprintAuthenticationDialogFragment> { }
  }
}
