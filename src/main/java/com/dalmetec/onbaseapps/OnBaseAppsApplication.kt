/*
 * Sets up the app's dependency graph at startup. onCreate builds the app component, configures
 * logging, clears temp files and starts the cover view manager. It then reads the saved server URL
 * and builds a network component from it, which injects this application's fields. updateServerUrl
 * can be called again later to rebuild that component for a new URL.
 */
package com.dalmetec.onbaseapps

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import com.dalmetec.coverview.CoverViewManager
import com.dalmetec.onbaseapps.common.FileUtility
import com.dalmetec.onbaseapps.common.LogUtility
import com.dalmetec.onbaseapps.di.ActivityInjectionCallbacks
import com.dalmetec.onbaseapps.di.AppComponent
import com.dalmetec.onbaseapps.di.DaggerAppComponent
import com.dalmetec.onbaseapps.di.DaggerNetworkComponent
import com.dalmetec.onbaseapps.di.NetworkComponent
import com.dalmetec.onbaseapps.di.NetworkModule
import com.dalmetec.onbaseapps.session.BackgroundListener
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class OnBaseAppsApplication @Inject constructor() : Application(), HasActivityInjector {

    // region Injected Properties

    @Inject lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @Inject lateinit var backgroundListener: BackgroundListener

    // endregion

    // region Class Overrides

    override fun onCreate() {
        super.onCreate()
        // Must be assigned before updateServerUrl runs, because the network component is built on
        // top of appComponent.
        appComponent = DaggerAppComponent.builder().application(this).build()
        LogUtility.setLogTag(LOG_TAG)
        LogUtility.setApplicationFlags(this.applicationInfo.flags)
        FileUtility.cleanInternalTempFileCache(this)
        // Initialized here because updateServerUrl calls CoverViewManager.instance.
        CoverViewManager
                .initialize(this)
                .enabled = true

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to a localhost URL when no server URL has been saved yet.
        val url = prefs.getString(this.getString(R.string.api_url_tag), "http://localhost/")
        updateServerUrl(url)
        this.registerActivityLifecycleCallbacks(ActivityInjectionCallbacks())
    }

    /**
     * Returns the injected field, which is set only after onCreate has reached updateServerUrl.
     */
    override fun activityInjector(): AndroidInjector<Activity> {
        return activityInjector
    }

    // endregion

    // region Public OnBaseAppsApplication Methods

    /**
     * Rebuilds the network component for the given server url and re-injects the application.
     */
    fun updateServerUrl(url: String) {
        networkComponent = DaggerNetworkComponent.builder()
                .appComponent(appComponent)
                .networkModule(NetworkModule(url))
                .build()
        // Fills the injected fields, so it has to run before backgroundListener is read on the
        // next line. Each call replaces them with objects from the newly built component.
        networkComponent.injectApp(this)
        CoverViewManager.instance.setListener(backgroundListener)
    }

    // endregion

    // region Companion Object

    companion object {

        const val LOG_TAG = "OnBaseApps"
        /**
         * Reading either component before onCreate has assigned it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appComponent: AppComponent
        lateinit var networkComponent: NetworkComponent

    }

    // endregion

}
