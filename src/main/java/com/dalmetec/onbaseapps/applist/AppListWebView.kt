package com.dalmetec.onbaseapps.applist

import android.content.Context

import com.dalmetec.onbaseapps.webapp.WebAppWebView

/**
 * WebView responsible handling interactions with the App List.
 */
class AppListWebView(context: Context) : WebAppWebView(context) {

    /**
     * Determine if the WebView can navigate back.
     *
     * @return False.
     */
    override fun canGoBack(): Boolean {
        // Always false, so back never navigates within this view.
        return false
    }
}
