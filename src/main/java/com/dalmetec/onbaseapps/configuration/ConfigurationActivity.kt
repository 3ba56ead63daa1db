/*
 * Lets the user set the server address and fingerprint login, and keeps a new address only after
 * the server confirms it. On save, the typed address is normalized and prefixed with the
 * https_protocol resource, and the application is pointed at it. ConfigurationViewModel then
 * fetches the server's configuration. Only a reply naming both an identity provider and an app
 * picker stores the address with its two derived URLs and opens the app list. A failed fetch shows
 * ConnectionErrorDialogFragment, whose retry repeats the save, and restores the former server.
 */
package com.dalmetec.onbaseapps.configuration

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.dalmetec.onbaseapps.OnBaseAppsApplication
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import okhttp3.HttpUrl

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_configuration.*

class ConfigurationActivity : AppCompatActivity(), HasSupportFragmentInjector,
    ConnectionErrorDialogFragment.ConnectionErrorListener {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: ConfigurationViewModel
    private lateinit var preferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_configuration)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ConfigurationViewModel::class.java)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        preferences = PreferenceManager.getDefaultSharedPreferences(this)

        urlField.setText(preferences.getString(getString(R.string.api_url_tag), null)?.replaceFirst(PROTOCOL_PATTERN.toRegex(), ""))

        fingerprintSwitch.isChecked = viewModel.isFingerprintEnabled()

        // The tag check keeps a second EULA dialog from being added when the activity is recreated
        // while the restored one is still showing.
        if(!preferences.getBoolean(getString(R.string.eula_accepted), false) && supportFragmentManager.findFragmentByTag(
                EULA_DIALOG) == null) {
            EulaDialogFragment().show(supportFragmentManager, EULA_DIALOG)
        }

        thirdPartyNoticesButton.setOnClickListener {
            ThirdPartyNoticeDialogFragment().show(supportFragmentManager, THIRD_PARTY_NOTICE_DIALOG)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a fingerprint enrolled or removed while this screen was stopped
        // is shown here.
        updateLoginSection()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.configuration, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when(item?.itemId) {
        R.id.action_save -> {
            saveSettings()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    // Without fingerprint hardware the whole login section is hidden. With hardware but no usable
    // fingerprint, the switch is turned off and locked, and the not-configured label is shown.
    private fun updateLoginSection() {
        if(viewModel.isFingerprintHardwareDetected()) {
            loginLabel.visibility = View.VISIBLE
            fingerprintLabel.visibility = View.VISIBLE
            fingerprintSwitch.visibility = View.VISIBLE

            if(viewModel.isFingerprintAvailable()) {
                fingerprintSwitch.isEnabled = true
                fingerprintNotConfiguredLabel.visibility = View.GONE
            }
            else {
                fingerprintSwitch.isChecked = false
                fingerprintSwitch.isEnabled = false
                fingerprintNotConfiguredLabel.visibility = View.VISIBLE
            }
        }
        else {
            loginLabel.visibility = View.GONE
            fingerprintLabel.visibility = View.GONE
            fingerprintSwitch.visibility = View.GONE
        }
    }

    private fun saveSettings() {
        // Written only when fingerprint is available, so a locked switch never overwrites the
        // stored choice.
        if(viewModel.isFingerprintAvailable()) {
            viewModel.setFingerprintEnabled(fingerprintSwitch.isChecked)
        }

        val formerUrl = preferences.getString(getString(R.string.api_url_tag), null)
        val url = formatApiUrlString(urlField.text.toString())

        // An unchanged address skips the network check and leaves at once. A changed one is stored
        // only after the server answers, so formerUrl remains the saved value until then.
        if(url != formerUrl) {
            // An address that is no URL keeps the former server and fails below as a server does.
            if(HttpUrl.parse(url) != null) (application as OnBaseAppsApplication).updateServerUrl(url)
            progress.visibility = View.VISIBLE
            contentPanel.visibility = View.INVISIBLE

            retrieveConfiguration(url) {
                success ->
                progress.visibility = View.GONE
                contentPanel.visibility = View.VISIBLE

                if(success) {
                    returnToAppList()
                }
                else {
                    // State loss is allowed, as the answer can come after the screen stopped: the
                    // dialog then shows on return, and a destroyed screen drops it.
                    supportFragmentManager.beginTransaction().add(ConnectionErrorDialogFragment(), CONNECTION_ERROR_DIALOG).commitAllowingStateLoss()
                    // Fall back to the previously stored server
                    if(formerUrl != null) {
                        (application as OnBaseAppsApplication).updateServerUrl(formerUrl)
                    }
                }
            }
        }
        else {
            returnToAppList()
        }
    }

    // commit, unlike apply, writes the preferences synchronously before the callback opens the app
    // list.
    @SuppressLint("ApplySharedPref")
    private fun retrieveConfiguration(url: String, callback: (Boolean) -> Unit) {
        viewModel.retrieveConfiguration(url) {
            response ->
            if(response?.identityProvider != null && response.workViewPicker != null) {
                preferences.edit()
                    .putString(getString(R.string.api_url_tag), url)
                    .putString(getString(R.string.idp_url_tag), formatUrlString(response.identityProvider))
                    .putString(getString(R.string.app_list_url_tag), formatUrlString(response.workViewPicker))
                    .remove(getString(R.string.fingerprint_token_tag))
                    .remove(getString(R.string.fingerprint_token_expiration_tag))
                    .commit()

                callback(true)
            }
            else {
                callback(false)
            }
        }
    }

    // Retry runs the whole save again, including the fingerprint setting and the comparison
    // against the stored URL, which a failure leaves unchanged.
    override fun onRetry() {
        saveSettings()
    }

    override fun onCancel() {}

    private fun returnToAppList() {
        val intent = Intent(this, AppListActivity::class.java)
        // CLEAR_TOP reuses an app list already in the back stack and removes the activities above
        // it; finish keeps this screen out of the stack in either case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        startActivity(intent)
        finish()
    }

    override fun onBackPressed() {
        val url = preferences.getString(getString(R.string.api_url_tag), null)
        // Without a stored address back leaves normally; otherwise it returns to the app list and
        // drops unsaved edits.
        if(url == null) {
            super.onBackPressed()
        }
        else {
            returnToAppList()
        }
    }

    private fun formatApiUrlString(url: String): String = getString(R.string.https_protocol) + formatUrlString(url).replaceFirst(PROTOCOL_PATTERN.toRegex(), "")

    // Null or empty input becomes LOCALHOST_URL. Any other input ends with exactly one "/",
    // because trailing slashes are trimmed first.
    private fun formatUrlString(url: String?): String = when {
        url.isNullOrEmpty() -> LOCALHOST_URL
        else -> trimUrlCharacters(url) + "/"
    }

    // The listed characters are removed from both ends until another character is reached, so "
    // /a?# " becomes "a".
    private fun trimUrlCharacters(url: String?): String? =  url?.trim(' ', '#', '?', '/')

    companion object {
        private const val EULA_DIALOG = "EulaDialog"
        private const val LOCALHOST_URL = "http://localhost/"
        private const val PROTOCOL_PATTERN = "^(http[s]?://)"
        private const val CONNECTION_ERROR_DIALOG = "ConnectionErrorDialog"
        private const val THIRD_PARTY_NOTICE_DIALOG = "ThirdPartyNoticeDialog"
    }
}
