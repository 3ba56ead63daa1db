/*
 * Registers how AuthenticationActivity instances get injected. The builder of its subcomponent is
 * bound into the Activity injector factory map under AuthenticationActivity's class.
 * FragmentModule is installed in that subcomponent, so its bindings apply inside this activity.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;

import com.dalmetec.onbaseapps.authentication.AuthenticationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the AuthenticationActivity injector factory into the Activity injector map
 */
@dagger.Module(
    subcomponents = ActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAuthenticationActivity {
  private ActivityModule_ContributeAuthenticationActivity() {}

  /**
   * The map key is the activity class, so only one factory may be bound per class. A second
   * binding under the same key is rejected when the graph is built.
   */
  @Binds
  @IntoMap
  @ActivityKey(AuthenticationActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AuthenticationActivitySubcomponent.Builder builder);

  @Subcomponent(
      modules = FragmentModule.class
  )
  public interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AuthenticationActivity> { }
  }
}
