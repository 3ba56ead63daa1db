/*
 * Hosts one web app in a Minotaur web view, starting from the URL in the launch intent with the
 * session token appended. It acts as the UrlLaunchDelegate for its WebAppWebView, which holds only
 * a weak reference back to it and asks it to start other apps, custom tabs, file choosers and
 * error dialogs. It is also the plugin and network-error listener. Session state comes from
 * WebAppViewModel: when the token LiveData turns null, the current app URL is saved as the reauth
 * return URL and the activity finishes. The lateinit viewModel is assigned after super.onCreate,
 * so getUrl and the delegate methods work only after that point.
 */
package com.dalmetec.onbaseapps.webapp

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.customtabs.CustomTabsIntent
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment

import com.dalmetec.minotaur.MinotaurActivity
import com.dalmetec.minotaur.MinotaurDataFragment
import com.dalmetec.minotaur.onbaseappsplugin.IOnBaseAppsPluginListener
import com.dalmetec.minotaur.onbaseappsplugin.OnBaseAppsPlugin
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import com.dalmetec.onbaseapps.OnBaseAppsApplication
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.common.FileChooserErrorDialog
import com.dalmetec.onbaseapps.common.NetworkErrorDialogFragment

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import java.lang.ref.WeakReference

import javax.inject.Inject

class WebAppActivity : MinotaurActivity(), HasSupportFragmentInjector, UrlLaunchDelegate, IOnBaseAppsPluginListener, NetworkErrorDialogFragment.NetworkErrorListener {

    companion object {
        private const val NETWORK_ERROR_DIALOG = "NetworkErrorDialog"
        private const val FILE_CHOOSER_ERROR_DIALOG = "FileChooserErrorDialog"
    }

    override fun getLayoutID(): Int = R.layout.activity_web_app

    /**
     * Built once per activity instance with this activity as the listener, and getPlugins hands
     * back this same list each time.
     */
    private val plugins = listOf<IMinotaurPlugin.Builder>(OnBaseAppsPlugin.Builder().setListener(this))

    override fun getPlugins(): List<IMinotaurPlugin.Builder> = plugins

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentInjector

    override fun createWebView(context: Context): AbstractMinotaurWebView {
        val webView = WebAppWebView(context)
        // The weak reference lets the web view outlive this activity in the data fragment without
        // keeping it alive; onCreate points it at each new instance.
        webView.delegate = WeakReference(this)
        OnBaseAppsApplication.networkComponent.injectWebAppWebView(webView)
        return webView
    }

    override fun getUrl(): String {
        val baseUri = intent?.getStringExtra(getString(R.string.app_url_tag))?.let { Uri.parse(it) }
        return if (baseUri != null) {
            val decorated = baseUri.buildUpon()
                    .appendQueryParameter(getString(R.string.obidptok), viewModel.getToken().value)
                    .build()
            decorated.toString()
        } else {
            getString(R.string.about_blank)
        }
    }

    override fun createMinotaurDataFragment(): MinotaurDataFragment = WebAppDataFragment()

    /**
     * Query and fragment are dropped, so URLs for the same app that differ only there, such as
     * ones carrying different tokens, give the same key.
     */
    override fun getWebViewKey(): Any {
        return Uri.parse(intent?.getStringExtra(getString(R.string.app_url_tag))).buildUpon().clearQuery().fragment("").build().toString()
    }

    private lateinit var viewModel: WebAppViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(WebAppViewModel::class.java)
        // A null token is taken as loss of the session: the app URL is stored in the repository
        // for after reauthentication, and this activity closes.
        viewModel.getToken().observe(this, Observer {
            if (it === null) {
                viewModel.reauthReturnUrl = intent?.getStringExtra(getString(R.string.app_url_tag))
                finish()
            }
        })

        // When the data fragment already holds a web view from an earlier instance, its delegate
        // is moved to this one.
        val webView = minotaurDataFragment?.webView as WebAppWebView?
        webView?.delegate = WeakReference(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The web view gets the result first; only when no WebAppWebView exists does it fall
        // through to super.
        val webView = minotaurDataFragment?.webView as WebAppWebView?
        webView?.onActivityResult(requestCode, resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun userDidLogout() {
        logout()
    }

    /**
     * Empty until the repository's app list LiveData has a value.
     */
    override fun getAppUrls() = viewModel.getAppList().value ?: emptyList()

    override fun logout() {
        // Posted to the UI thread, so the web layer can call this from other threads.
        runOnUiThread { viewModel.logout() }
    }

    override fun launchIdp() {
        viewModel.clearSession()
    }

    /**
     * Only finishes this activity; no other activity is started here.
     */
    override fun launchAppList() {
        finish()
    }

    override fun launchApp(url: String) {
        val intent = Intent(this, WebAppActivity::class.java)
        intent.putExtra(getString(R.string.app_url_tag), url)
        startActivity(intent)
        finish()                // Every time one launches a new app, it's a new context, and no one can navigate back to the old one
    }

    override fun launchModal(url: String) {
        CustomTabsIntent.Builder().build().launchUrl(this, Uri.parse(url))
    }

    override fun launchFileChooser(intent: Intent, requestCode: Int) {
        startActivityForResult(intent, requestCode)
    }

    override fun showNetworkErrorDialog() {
        try {
            // Pending transactions are flushed so that a dialog shown just before is found by tag
            // below; a NullPointerException from the flush is printed and ignored.
            supportFragmentManager.executePendingTransactions()
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }

        val existingFragment = supportFragmentManager.findFragmentByTag(NETWORK_ERROR_DIALOG) as DialogFragment?
        if ((existingFragment == null || existingFragment.isRemoving) && !isFinishing && !isDestroyed) {
            val dialog = NetworkErrorDialogFragment()
            dialog.show(supportFragmentManager, NETWORK_ERROR_DIALOG)
        }
    }

    override fun showFileChooserErrorDialog() {
        try {
            supportFragmentManager.executePendingTransactions()
        } catch (exception: NullPointerException) {
            exception.printStackTrace()
        }

        // Same duplicate and lifecycle guard as the network error dialog, under its own tag.
        val existingFragment = supportFragmentManager.findFragmentByTag(FILE_CHOOSER_ERROR_DIALOG) as DialogFragment?
        if ((existingFragment == null || existingFragment.isRemoving) && !isFinishing && !isDestroyed) {
            val errorDialog = FileChooserErrorDialog()
            errorDialog.show(supportFragmentManager, FILE_CHOOSER_ERROR_DIALOG)
        }
    }

    override fun onRetry() {
        // getUrl is rebuilt, so the reload carries the token the view model holds now.
        loadURL(getUrl())
    }

    override fun onLogout() {
        // Calls the view model directly, unlike logout, which posts to the UI thread.
        viewModel.logout()
    }
}
