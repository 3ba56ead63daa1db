package com.dalmetec.onbaseapps.webapp

import android.content.Intent

/**
 * Describes a generic set of behaviors that occur in response to some action such as when
 * first loading the app or when receiving a launch url command from the web layer
 */
interface UrlLaunchDelegate{

    /**
     * Fetches the full list of apps the user has granted access to use.
     */
    fun getAppUrls(): List<String>

    /**
     * Shows the CustomTab with the associated url
     */
    fun launchModal(url: String)

    /**
     * Launches an activity hosting a web view to the given URL
     */
    fun launchApp(url: String)

    /**
     * Launches the app list to display all of the apps that the user can launch
     */
    fun launchAppList()

    /**
     * Opens the standard Android File Chooser
     */
    fun launchFileChooser(intent: Intent, requestCode: Int)

    /**
     * Opens the IdP
     */
    fun launchIdp()

    /**
     * Starts the logout process
     * */
    fun logout()

    /**
     * Displays the Networking Error Dialog
     * */
    fun showNetworkErrorDialog()

    /**
     * Displays the File Chooser Error Dialog
     * */
    fun showFileChooserErrorDialog()
}
