/*
 * Declares a Dagger Android injector for each of five activities, so each activity can be injected
 * through its own generated subcomponent. Every injector includes FragmentModule, so fragment
 * injectors become children of the activity's subcomponent. Those fragments can then get their
 * bindings from it.
 */
package com.dalmetec.onbaseapps.di

import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import com.dalmetec.onbaseapps.mobilepop.MobilePopActivity
import com.dalmetec.onbaseapps.webapp.WebAppActivity

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class ActivityModule {

    @ContributesAndroidInjector(modules = [FragmentModule::class])
    abstract fun contributeAppListActivity(): AppListActivity

    @ContributesAndroidInjector(modules = [FragmentModule::class])
    abstract fun contributeAuthenticationActivity(): AuthenticationActivity

    @ContributesAndroidInjector(modules = [FragmentModule::class])
    abstract fun contributeConfigurationActivity(): ConfigurationActivity

    @ContributesAndroidInjector(modules = [FragmentModule::class])
    abstract fun contributeMobilePopActivity(): MobilePopActivity

    @ContributesAndroidInjector(modules = [FragmentModule::class])
    abstract fun contributeWebAppActivity(): WebAppActivity
}
