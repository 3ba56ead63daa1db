/*
 * Registers how WebAppActivity instances get injected. The subcomponent's builder is bound as the
 * Activity injector factory map entry for WebAppActivity's class, and the subcomponent installs
 * FragmentModule so its fragment bindings apply during that injection.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;

import com.dalmetec.onbaseapps.webapp.WebAppActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the WebAppActivity injector factory into the Activity injector map
 */
@dagger.Module(
    subcomponents = ActivityModule_ContributeWebAppActivity.WebAppActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeWebAppActivity {
  private ActivityModule_ContributeWebAppActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(WebAppActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(WebAppActivitySubcomponent.Builder builder);

  @Subcomponent(
      modules = FragmentModule.class
  )
  public interface WebAppActivitySubcomponent extends AndroidInjector<WebAppActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WebAppActivity> { }
  }
}
