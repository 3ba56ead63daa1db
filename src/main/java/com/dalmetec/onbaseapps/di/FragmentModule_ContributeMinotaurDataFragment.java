/*
 * Registers how MinotaurDataFragment, a class from the separate com.dalmetec.minotaur package,
 * gets injected. The subcomponent builder is bound into the support Fragment injector factory map
 * under its class. The subcomponent declares no modules, so it relies on enclosing bindings.
 */
package com.dalmetec.onbaseapps.di;

import android.support.v4.app.Fragment;

import com.dalmetec.minotaur.MinotaurDataFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * This module binds the MinotaurDataFragment injector factory into the fragment injector map
 */
@dagger.Module(
    subcomponents = FragmentModule_ContributeMinotaurDataFragment.MinotaurDataFragmentSubcomponent.class
)
public abstract class FragmentModule_ContributeMinotaurDataFragment {
  private FragmentModule_ContributeMinotaurDataFragment() {}

  /**
   * The key uses the support-library FragmentKey, matching the android.support.v4 Fragment base
   * type in the map signature.
   */
  @Binds
  @IntoMap
  @FragmentKey(MinotaurDataFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(MinotaurDataFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface MinotaurDataFragmentSubcomponent extends AndroidInjector<MinotaurDataFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MinotaurDataFragment> { }
  }
}
