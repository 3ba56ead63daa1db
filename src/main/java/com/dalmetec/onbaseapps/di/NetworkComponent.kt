/*
 * Network-scoped component that joins the Retrofit, view-model and activity-injector modules on
 * top of AppComponent. It injects the application object directly.
 */
package com.dalmetec.onbaseapps.di

import com.dalmetec.onbaseapps.OnBaseAppsApplication
import com.dalmetec.onbaseapps.applist.AppListWebView
import com.dalmetec.onbaseapps.webapp.WebAppWebView

import dagger.Component
import dagger.android.AndroidInjectionModule

@NetworkScope
@Component(modules = [NetworkModule::class, ViewModelModule::class, ActivityModule::class,
    AndroidInjectionModule::class], dependencies = [AppComponent::class])
interface NetworkComponent {

    fun injectApp(app: OnBaseAppsApplication)

    /**
     * The two WebView types sit outside the activity and fragment injector tree, so they get
     * explicit members-injection methods.
     */
    fun injectAppListWebView(webView: AppListWebView)

    fun injectWebAppWebView(webView: WebAppWebView)
}
