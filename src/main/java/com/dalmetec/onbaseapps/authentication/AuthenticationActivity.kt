package com.dalmetec.onbaseapps.authentication

import android.annotation.SuppressLint
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import com.dalmetec.minotaur.MinotaurActivity
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurPlugin
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 *  A [MinotaurActivity] that displays the Minotaur login page.
 *
 *  Typically the last screen a user authenticates through when logging into OnBase Mobile.
 */
class AuthenticationActivity :
    MinotaurActivity(), HasSupportFragmentInjector, AuthenticationDelegate {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    private lateinit var viewModel: AuthenticationViewModel

    /**
     * Initializes the [WebView] and observes the session's token.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        (minotaurDataFragment?.webView as AuthenticationWebView?)?.delegate = WeakReference(this)

        // Scoped to this activity, so the same view model and token survive a configuration
        // change.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(AuthenticationViewModel::class.java)

        // LiveData delivers the latest token again to each new observer, e.g. after the activity
        // is recreated. A null token keeps the user on the login page. A non-null one moves on to
        // enrollment or the app list.
        viewModel.getToken().observe(this, Observer { token ->
            if (token == null) return@Observer

            enrollFingerprintIfConfigured()
        })
    }

    /**
     * Refreshes the options menu and shows the fingerprint sign-in dialog when fingerprint
     * sign-in is configured.
     */
    override fun onStart() {
        super.onStart()

        // Rebuilds the menu on every start so the fingerprint action reflects any change to the
        // fingerprint setting made while this activity was stopped.
        invalidateOptionsMenu()

        displayFingerprintDialogIfConfigured()
    }

    /**
     * Initializes the contents of the [Menu] for this activity.
     *
     * For this view, the menu is populated with an action to show the [ConfigurationActivity] if
     * the user is so inclined, and a fingerprint action that is only visible when fingerprint
     * sign-in is available, enabled and enrolled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.authentication, menu)

        // Uses the same three checks as displayFingerprintDialogIfConfigured. If only one is
        // changed, the menu action and the dialog will disagree.
        menu.findItem(R.id.action_fingerprint).isVisible =
            viewModel.isFingerprintAvailable() &&
            viewModel.isFingerprintEnabled() &&
            viewModel.isFingerprintEnrolled()

        return true
    }

    /**
     * Performs the action for the options menu item selected by the user.
     *
     * This view recognizes the fingerprint action and the selection of the
     * [ConfigurationActivity].
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_fingerprint -> {
                displayFingerprintDialogIfConfigured()
                true
            }

            R.id.action_settings -> {
                launchConfig()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Overrides the requirement of [HasSupportFragmentInjector] to provide an observable
     * [DispatchingAndroidInjector] to Dagger.
     */
    override fun supportFragmentInjector(): AndroidInjector<Fragment> =
        fragmentInjector

    /**
     * Retrieves the URL that will display the authentication mechanism that is used to log in to
     * OnBase Mobile from the [PreferenceManager] if it was provided, else a blank page.
     */
    override fun getUrl(): String =
        PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.idp_url_tag), getString(R.string.about_blank))

    /**
     * Overrides the requirement of [MinotaurActivity] to perform an action on the [IMinotaurPlugin]
     * Builders subclasses such as MinotaurActivity are capable of using.
     *
     * [AuthenticationActivity] does not currently utilize IMinotaurPlugins.
     */
    override fun getPlugins(): List<IMinotaurPlugin.Builder> =
        emptyList()

    /**
     * Overrides the requirement of [MinotaurActivity] to provide a subclass of [WebView] that will
     * serve as the [AuthenticationActivity]'s Minotaur ContentView.
     */
    override fun createWebView(context: Context): AbstractMinotaurWebView =
        AuthenticationWebView(context)

    /**
     * Overrides the requirement of [MinotaurActivity] to provide a Layout resource that will serve
     * as the [AuthenticationActivity]'s XML layout.
     */
    override fun getLayoutID(): Int =
        R.layout.activity_authentication

    override fun setToken(token: String) {
        // The delegate may be called from a non-UI thread, so the token is handed to the view
        // model on the main thread, where its observers run.
        runOnUiThread { viewModel.setToken(token) }
    }

    // Shows the sign-in dialog when fingerprint sign-in is usable, or dismisses a shown one when it is not.
    private fun displayFingerprintDialogIfConfigured() {
        val fingerprintEnabled = viewModel.isFingerprintAvailable() &&
                viewModel.isFingerprintEnabled() &&
                viewModel.isFingerprintEnrolled()

        // Looking the dialog up by tag covers a dialog that was restored after recreation. It also
        // keeps onStart and the menu action from stacking a second sign-in dialog.
        var dialogFragment = supportFragmentManager
            .findFragmentByTag(FINGERPRINT_SIGN_IN_DIALOG) as FingerprintAuthenticationDialogFragment?

        if (dialogFragment != null) {
            // A restored dialog's listener belonged to the former instance, so it gets this one's.
            dialogFragment.dismissListener = {
                if (viewModel.getToken().value != null)
                    continueToAppList()
            }
            // A dialog that is still shown after fingerprint sign-in became unusable is removed
            // instead of left waiting for a scan.
            if (!fingerprintEnabled) {
                dialogFragment.dismiss()
            }
        } else if (fingerprintEnabled) {
            dialogFragment =
                FingerprintAuthenticationDialogFragment.newInstance(false).also {
                    // Dismissal alone is not success. The user leaves only if a session token was
                    // set. Otherwise the login page stays.
                    it.dismissListener = {
                        if (viewModel.getToken().value != null)
                            continueToAppList()
                    }
                }
            dialogFragment.show(supportFragmentManager,
                FINGERPRINT_SIGN_IN_DIALOG)
        }

    }

    // Offers fingerprint enrollment when it is enabled but not yet enrolled, otherwise moves on to the app list.
    private fun enrollFingerprintIfConfigured() {
        // The token observer can fire again, for example after recreation. This guard stops a
        // second enrollment dialog from opening over a restored one, which gets this instance's
        // listener in place of the former instance's.
        (supportFragmentManager.findFragmentByTag(FINGERPRINT_ENROLLMENT_DIALOG) as FingerprintAuthenticationDialogFragment?)
            ?.let { it.dismissListener = { continueToAppList() }; return }

        if (viewModel.isFingerprintAvailable() &&
            viewModel.isFingerprintEnabled() &&
            !viewModel.isFingerprintEnrolled()
        ) {
            val dialogFragment =
                FingerprintAuthenticationDialogFragment.newInstance(true).also {
                    it.dismissListener = {
                        // Any dismissal of enrollment, whether completed or cancelled, continues
                        // to the app list because the user is already signed in.
                        continueToAppList()
                    }
                }
            dialogFragment.show(supportFragmentManager,
                FINGERPRINT_ENROLLMENT_DIALOG)
        } else {
            continueToAppList()
        }
    }

    private fun launchConfig() {
        // CLEAR_TOP together with finish() leaves no login screen on the back stack to return to.
        Intent(this, ConfigurationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .also { startActivity(it) }

        finish()
    }

    private fun continueToAppList() {
        // CLEAR_TOP together with finish() removes the login screen, so Back from the app list
        // does not reopen it.
        Intent(this, AppListActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .also { startActivity(it) }

        finish()
    }

    companion object {
        /**
         * The two tags must differ so the enrollment and sign-in dialogs are found and guarded
         * independently.
         */
        const val FINGERPRINT_ENROLLMENT_DIALOG = "FingerprintEnrollmentDialog"
        const val FINGERPRINT_SIGN_IN_DIALOG = "FingerprintSignInDialog"
    }
}
