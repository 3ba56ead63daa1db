/*
 * Root singleton component built with the Application instance; NetworkComponent depends on it and
 * reaches the Application through application().
 */
package com.dalmetec.onbaseapps.di

import android.app.Application

import dagger.BindsInstance
import dagger.Component

import javax.inject.Singleton

@Singleton
@Component
interface AppComponent {

    fun application(): Application

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
