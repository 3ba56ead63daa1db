package com.dalmetec.onbaseapps.applist

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ProgressBar

import com.dalmetec.minotaur.MinotaurActivity
import com.dalmetec.minotaur.onbaseappsplugin.IOnBaseAppsPluginListener
import com.dalmetec.minotaur.onbaseappsplugin.OnBaseAppsPlugin
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import com.dalmetec.onbaseapps.OnBaseAppsApplication
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.onbaseapps.common.FileChooserErrorDialog
import com.dalmetec.onbaseapps.common.LogUtility
import com.dalmetec.onbaseapps.common.NetworkErrorDialogFragment
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import com.dalmetec.onbaseapps.mobilepop.MobilePopErrorDialog
import com.dalmetec.onbaseapps.mobilepop.MobilePopManager
import com.dalmetec.onbaseapps.webapp.UrlLaunchDelegate
import com.dalmetec.onbaseapps.webapp.WebAppActivity
import com.dalmetec.onbaseapps.webapp.WebAppWebView

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import java.lang.ref.WeakReference
import java.util.Collections

import javax.inject.Inject

/**
 * Activity responsible for loading the App List.
 * Implemented as a Minotaur Activity, it hosts a WebView with a custom plugin to handle App List interactions.
 */
class AppListActivity : MinotaurActivity(), HasSupportFragmentInjector, UrlLaunchDelegate, IOnBaseAppsPluginListener, NetworkErrorDialogFragment.NetworkErrorListener {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var shouldLoadUrlDelayed: Boolean = false

    private lateinit var viewModel: AppListViewModel

    private val plugins: List<IMinotaurPlugin.Builder> = listOf(OnBaseAppsPlugin.Builder()
            .setListener(this))

    companion object {
        private const val NETWORK_ERROR_FRAGMENT = "NetworkErrorFragment"
        private const val FILE_CHOOSER_ERROR_FRAGMENT = "FileChooserErrorFragment"
        private const val MOBILE_POP_ERROR_FRAGMENT = "MobilePopErrorFragment"

        // Kept in the companion object, so the flag is shared by every instance and outlives a
        // recreated Activity. It is set after launching an app from here and ORed into the pending
        // load in onStart, so the list page reloads on return.
        private var needsReload: Boolean = false
    }

    override fun getPlugins(): List<IMinotaurPlugin.Builder> {
        return plugins
    }

    override fun onRetry() {
        // Read before clearNetworkError() resets it. With no error recorded, the failure was
        // loading the page itself, so the URL is reloaded. Otherwise the app list request is
        // repeated.
        val pageLoadFailed = viewModel.networkError.value == null
        viewModel.clearNetworkError()
        if (pageLoadFailed) {
            this.loadURL(getUrl())
        } else {
            viewModel.retrieveAppList()
        }
    }

    override fun onLogout() {
        viewModel.clearNetworkError()
        logout()
    }

    override fun getUrl(): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val defaultUrl = getString(R.string.about_blank)
        val storedUrl = preferences.getString(getString(R.string.app_list_url_tag), defaultUrl)
        // The stored URL falls back to the about_blank resource. The current token is appended as
        // the query parameter named by obidptok.
        return Uri.parse(storedUrl).buildUpon().appendQueryParameter(getString(R.string.obidptok), viewModel.token.value).build().toString()
    }

    override fun getAppUrls(): List<String> {
        // Empty until the first response arrives, so isValidUrl() rejects every deep link before
        // then.
        return viewModel.appList.value ?: Collections.emptyList()
    }

    override fun getLayoutID() = R.layout.activity_app_list

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        val progressBar = findViewById<ProgressBar>(R.id.spinner)
        progressBar.visibility = View.VISIBLE

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(AppListViewModel::class.java)

        //On initial Launch, check for IDP URL and Token
        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        val apiUrl = preferences.getString(getString(R.string.api_url_tag), null)
        val idpUrl = preferences.getString(getString(R.string.idp_url_tag), null)

        //If API/IDP url is null or Empty, go to Configuration
        if (apiUrl.isNullOrEmpty()) {
            // Without an API URL nothing can be loaded, so configuration replaces this Activity.
            launchConfig(true)
        } else if (idpUrl.isNullOrEmpty()) {
            launchConfig(true)
            //If API/IDP URL is present but User is not logged in, Login Again
        } else if (viewModel.token.value == null) {
            // Reached only when both URLs are set. A missing token sends the user to sign in, and
            // this Activity finishes.
            launchAuthentication()
        }

        //Observer for App List change, will load app list when the response comes back
        viewModel.appList.observe(
                this,
                object : Observer<List<String>> {
                    override fun onChanged(apps: List<String>?) {
                        if (apps != null) {
                            // Checked first so a pending Mobile Pop takes precedence over both
                            // branches below.
                            val launchPop = handleMobilePop()
                            val progressBar = findViewById<ProgressBar>(R.id.spinner)
                            progressBar.visibility = View.GONE
                            val isChangingConfigurations = this@AppListActivity.isChangingConfigurations

                            if (!launchPop && viewModel.reauthReturnUrl != null) {
                                launchApp(viewModel.reauthReturnUrl, false)
                                // Cleared once launched so a later emission of the list does not
                                // open the same app again.
                                viewModel.reauthReturnUrl = null
                                needsReload = true
                                //Otherwise load the app list url if a delayed load is pending.
                            } else if (!launchPop and shouldLoadUrlDelayed and !isChangingConfigurations) {
                                needsReload = false
                                shouldLoadUrlDelayed = false
                                loadURL(getUrl())
                            }
                        }
                    }
                }
        )

        //Observer for User Token.
        viewModel.token.observe(
                this,
                object : Observer<String> {
                    override fun onChanged(token: String?) {
                        // Any later loss of the token, such as after logout, also sends the user
                        // back to authentication.
                        if (token == null) {
                            launchAuthentication()
                        }
                    }
                }
        )

        //Observer for Network Error
        viewModel.networkError.observe(
                this,
                object : Observer<String> {
                    override fun onChanged(error: String?) {
                        if (error != null) {
                            showNetworkErrorDialog()
                        }
                    }
                }
        )

        // Only on first creation. A recreated instance gets the same view model and its existing
        // data.
        if (savedInstance == null) {
            //Start Initial Network Call
            viewModel.retrieveAppList()
        }
    }

    override fun onStart() {
        // Consumes the one-shot load request: it is read together with needsReload, then reset so
        // it applies to this start only.
        shouldLoadUrlDelayed = shouldLoadUrl or needsReload
        //Reset so it doesn't happen again
        shouldLoadUrl = false
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
        //When coming back to App List, check for Mobile Pop as soon as we return from the app
        viewModel.retrieveAppList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the web view when one exists, since it started the file chooser. Otherwise
        // default handling applies.
        val webView = minotaurDataFragment?.webView as WebAppWebView?
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Creates an [AppListWebView] for this Activity.
     */
    override fun createWebView(context: Context): AbstractMinotaurWebView {
        val appListWebView = AppListWebView(context)
        // Held weakly so the web view does not keep this Activity alive.
        appListWebView.delegate = WeakReference(this)
        OnBaseAppsApplication.networkComponent.injectAppListWebView(appListWebView)
        return appListWebView
    }

    /**
     * Determine whether we've received a valid Deep Link from a Mobile Pop.
     */
    private fun handleMobilePop(): Boolean {

        LogUtility.writeDebug("MOBILE POP", "handleMobilePop: " + MobilePopManager.uri)

        var launched = false
        val uri = MobilePopManager.uri
        if (uri != null) {
            val appList = viewModel.appList.value
            appList?.let {
                // The custom protocol is swapped for https so the link can be compared with the
                // app URLs.
                val mobileAppUrl = MobilePopManager.uri.toString().replace(getString(R.string.myonbase_protocol), getString(R.string.https_protocol))

                if (isValidUrl(mobileAppUrl)) {
                    needsReload = true
                    launchApp(mobileAppUrl, true)
                    launched = true
                } else {
                    //Show Mobile Pop Error Dialog
                    MobilePopErrorDialog().show(supportFragmentManager, MOBILE_POP_ERROR_FRAGMENT)
                }

                // Reset whether the link was valid or not, so it is handled once. If the list is
                // still null, the URI is kept for the next emission.
                MobilePopManager.reset()
            }
        }
        return launched
    }

    /**
     * Determine if the Deep Link corresponds to a valid App.
     *
     * @param urlToValidate URL to validate.
     * @return True if URL was valid, otherwise false.
     */
    private fun isValidUrl(urlToValidate: String): Boolean {
        val target = Uri.parse(urlToValidate)
        val appList = getAppUrls()
        appList.forEach {
            appUrl ->
            if (matchesAppUrl(target, Uri.parse(appUrl))) {
                return true
            }
        }
        return false
    }

    private fun matchesAppUrl(target: Uri, app: Uri): Boolean {
        if (app.host.isNullOrEmpty()
                || !target.scheme.equals(app.scheme, true)
                || !target.host.equals(app.host, true)
                || target.port != app.port) {
            return false
        }
        val targetPath = target.path ?: ""
        val appPath = app.path ?: ""
        // A null path counts as "", so an app with no path matches every path on that host.
        return targetPath.startsWith(appPath, true)
    }

    /**
     * Log the User out. (callback from the [OnBaseAppsPlugin]).
     */
    override fun userDidLogout() {
        logout()
    }

    /**
     * Log user out of Session.
     */
    override fun logout() {
        // Runs on the UI thread whichever thread the callback arrives on.
        runOnUiThread {
            viewModel.logout()
        }
    }

    /**
     * Launch the [ConfigurationActivity].
     *
     * @param finish whether this Activity should finish.
     */
    private fun launchConfig(finish: Boolean) {
        val intent = Intent(this@AppListActivity, ConfigurationActivity::class.java)
        // Clears any activities above an existing Configuration instance. This Activity finishes
        // only when asked to.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        if (finish) {
            finish()
        }
    }

    /**
     * Launch the [AuthenticationActivity], and reload App List On call.
     **/
    private fun launchAuthentication() {
        val intent = Intent(this@AppListActivity, AuthenticationActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Asks the authentication screen to load its URL. This Activity always finishes, so it is
        // created fresh afterwards.
        intent.putExtra(getString(R.string.load_url), true)
        startActivity(intent)
        finish()
    }

    /**
     * launch the App List. (callback from the [AppListWebView])
     */
    override fun launchAppList() {
        //Does Nothing (NoOp)
    }

    /**
     * launch an IDP App. (callback from the [AppListWebView])
     */
    override fun launchIdp() {
        viewModel.clearSession()
    }

    /**
     * launch an App. (callback from the [AppListWebView])
     */
    override fun launchApp(url: String) {
        launchApp(url, false)
    }

    /**
     * Launch a [CustomTabsIntent].
     *
     * @param url URL to launch.
     */
    override fun launchModal(url: String) {
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    /**
     * Launch a WebApp.
     *
     * @param appUrl to open.
     * @param loadUrl whether or not the webview should automatically load the provided url.
     */
    private fun launchApp(appUrl: String?, loadUrl: Boolean) {
        val intent = Intent(this@AppListActivity, WebAppActivity::class.java)
        intent.putExtra(getString(R.string.app_url_tag), appUrl)
        if (loadUrl) {
            intent.putExtra(getString(R.string.load_url), true)
        }
        startActivity(intent, null)
    }

    /**
     * Launch the ActivityFileChooser. (callback from the [AppListWebView])
     *
     * @param intent to be launched
     * @param requestCode for that intent.
     */
    override fun launchFileChooser(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    /**
     * Show a [NetworkErrorDialogFragment].
     */
    override fun showNetworkErrorDialog() {
        try {
            // Flushes pending transactions so a dialog from an earlier show() call can be found by
            // tag and is not shown twice.
            supportFragmentManager.executePendingTransactions()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }

        val existingFragment = supportFragmentManager.findFragmentByTag(NETWORK_ERROR_FRAGMENT) as DialogFragment?
        if (existingFragment == null || existingFragment.isRemoving) {
            if (!this.isFinishing && !this.isDestroyed) {
                // Marks the page for loading on the next app list emission, after the error is
                // resolved.
                shouldLoadUrlDelayed = true
                val newFragment = NetworkErrorDialogFragment()
                newFragment.show(supportFragmentManager, NETWORK_ERROR_FRAGMENT)
            }
        }
    }

    /**
     * Show a [FileChooserErrorDialog].
     */
    override fun showFileChooserErrorDialog() {
        try {
            supportFragmentManager.executePendingTransactions()
        } catch (ex: NullPointerException) {
            ex.printStackTrace()
        }

        val existingFragment = supportFragmentManager.findFragmentByTag(FILE_CHOOSER_ERROR_FRAGMENT) as DialogFragment?
        if (existingFragment == null || existingFragment.isRemoving) {
            if (!this.isFinishing && !this.isDestroyed) {
                FileChooserErrorDialog().show(supportFragmentManager, FILE_CHOOSER_ERROR_FRAGMENT)
            }
        }
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }
}
