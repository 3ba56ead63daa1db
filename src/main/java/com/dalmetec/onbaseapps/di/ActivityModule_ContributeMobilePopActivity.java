/*
 * Registers how MobilePopActivity instances get injected. The subcomponent builder is bound into
 * the Activity injector factory map under MobilePopActivity's class. The subcomponent installs
 * FragmentModule for fragments hosted by this activity.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;

import com.dalmetec.onbaseapps.mobilepop.MobilePopActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the MobilePopActivity injector factory into the Activity injector map
 */
@dagger.Module(
    subcomponents = ActivityModule_ContributeMobilePopActivity.MobilePopActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeMobilePopActivity {
  private ActivityModule_ContributeMobilePopActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(MobilePopActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(MobilePopActivitySubcomponent.Builder builder);

  @Subcomponent(
      modules = FragmentModule.class
  )
  public interface MobilePopActivitySubcomponent extends AndroidInjector<MobilePopActivity> {
    /**
     * AndroidInjector.Builder takes the activity instance as its seed before build(), so that
     * instance is available inside the subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MobilePopActivity> { }
  }
}
