/*
 * Registers how WebAppDataFragment instances get injected. Its subcomponent builder is bound into
 * the support Fragment injector factory map under the fragment class. The subcomponent installs no
 * modules, so it draws its bindings from the enclosing components.
 */
package com.dalmetec.onbaseapps.di;

import android.support.v4.app.Fragment;

import com.dalmetec.onbaseapps.webapp.WebAppDataFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the WebAppDataFragment injector factory into the fragment injector map
 */
@dagger.Module(
    subcomponents = FragmentModule_ContributeWebAppDataFragment.WebAppDataFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeWebAppDataFragment {
  private FragmentModule_ContributeWebAppDataFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(WebAppDataFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(WebAppDataFragmentSubcomponent.Builder builder);

  /**
   * The Builder seeds the fragment instance and then builds the subcomponent that injects it.
   */
  @Subcomponent
  public interface WebAppDataFragmentSubcomponent extends AndroidInjector<WebAppDataFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebAppDataFragment> { }
  }
}
