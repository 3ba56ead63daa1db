/*
 * Exposes ViewModelFactory as the ViewModelProvider.Factory and registers five view models in the
 * map that feeds its creators. Each @IntoMap entry is keyed by its @ViewModelKey class, so a class
 * must be added here before the factory can create it. Every bound view model needs a constructor
 * Dagger can call.
 */
package com.dalmetec.onbaseapps.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.dalmetec.onbaseapps.applist.AppListViewModel
import com.dalmetec.onbaseapps.authentication.AuthenticationViewModel
import com.dalmetec.onbaseapps.configuration.ConfigurationViewModel
import com.dalmetec.onbaseapps.mobilepop.MobilePopViewModel
import com.dalmetec.onbaseapps.webapp.WebAppViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    /**
     * Callers ask for ViewModelProvider.Factory and receive ViewModelFactory.
     */
    @Binds
    abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Each entry below adds one view model class and its provider to the factory's map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AppListViewModel::class)
    abstract fun bindAppListViewModel(viewModel: AppListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AuthenticationViewModel::class)
    abstract fun bindAuthenticationViewModel(viewModel: AuthenticationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConfigurationViewModel::class)
    abstract fun bindConfigurationViewModel(viewModel: ConfigurationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MobilePopViewModel::class)
    abstract fun bindMobilePopViewModel(viewModel: MobilePopViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WebAppViewModel::class)
    abstract fun bindWebAppViewModel(viewModel: WebAppViewModel): ViewModel
}
