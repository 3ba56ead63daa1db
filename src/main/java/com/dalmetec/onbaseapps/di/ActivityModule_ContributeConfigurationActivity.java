/*
 * Registers how ConfigurationActivity instances get injected by binding its subcomponent builder
 * into the Activity injector factory map, keyed by the activity class. Injecting through this
 * subcomponent fills the activity's viewModelFactory and fragmentInjector fields, as
 * ConfigurationActivity_MembersInjector does, with FragmentModule's bindings in scope.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;

import com.dalmetec.onbaseapps.configuration.ConfigurationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the ConfigurationActivity injector factory into the Activity injector map
 */
@dagger.Module(
    subcomponents = ActivityModule_ContributeConfigurationActivity.ConfigurationActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeConfigurationActivity {
  private ActivityModule_ContributeConfigurationActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(ConfigurationActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(ConfigurationActivitySubcomponent.Builder builder);

  /**
   * Installing FragmentModule here lets the fragment injector handed to this activity resolve the
   * fragments registered there.
   */
  @Subcomponent(
      modules = FragmentModule.class
  )
  public interface ConfigurationActivitySubcomponent extends AndroidInjector<ConfigurationActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<ConfigurationActivity> { }
  }
}
