/*
 * Declares Dagger Android injectors for three fragments, including one from another package. Each
 * activity injector in ActivityModule includes this module, so these fragments are injected
 * through their hosting activity's subcomponent.
 */
package com.dalmetec.onbaseapps.di

import com.dalmetec.minotaur.MinotaurDataFragment
import com.dalmetec.onbaseapps.authentication.FingerprintAuthenticationDialogFragment
import com.dalmetec.onbaseapps.webapp.WebAppDataFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Module
abstract class FragmentModule {

    @ContributesAndroidInjector
    abstract fun contributeFingerprintAuthenticationDialog(): FingerprintAuthenticationDialogFragment

    @ContributesAndroidInjector
    abstract fun contributeMinotaurDataFragment(): MinotaurDataFragment

    @ContributesAndroidInjector
    abstract fun contributeWebAppDataFragment(): WebAppDataFragment
}
