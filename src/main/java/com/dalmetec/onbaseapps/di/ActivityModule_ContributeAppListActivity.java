/*
 * Registers how AppListActivity instances get injected. The builder of a per-activity subcomponent
 * is bound as that activity's entry in the class-keyed map of Activity injector factories. The
 * subcomponent also installs FragmentModule, so its bindings are available while this activity is
 * injected.
 */
package com.dalmetec.onbaseapps.di;

import android.app.Activity;

import com.dalmetec.onbaseapps.applist.AppListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

/**
 * This module binds the AppListActivity injector factory into the Activity injector map
 */
@dagger.Module(
    subcomponents = ActivityModule_ContributeAppListActivity.AppListActivitySubcomponent.class
)
public abstract class ActivityModule_ContributeAppListActivity {
  /**
   * The private constructor keeps this abstract module from being subclassed outside the class,
   * since it only carries binding declarations.
   */
  private ActivityModule_ContributeAppListActivity() {}

  @Binds
  @IntoMap
  @ActivityKey(AppListActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(AppListActivitySubcomponent.Builder builder);

  @Subcomponent(
      modules = FragmentModule.class
  )
  public interface AppListActivitySubcomponent extends AndroidInjector<AppListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AppListActivity> { }
  }
}
