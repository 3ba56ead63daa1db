/*
 * Handles incoming VIEW intents and routes them to the app list. The view model comes from the
 * injected factory. A VIEW intent's data is stored in MobilePopManager's shared uri, and the
 * action derived from that uri picks the route. A URI with a host always starts the app list.
 * Otherwise the stored URI is cleared, and the app list starts only when no session token exists.
 * Any other intent action just closes the activity.
 */
package com.dalmetec.onbaseapps.mobilepop

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity

import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.common.LogUtility

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class MobilePopActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var viewModel: MobilePopViewModel

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentInjector
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtility.writeDebug("MOBILE POP", "MobilePopActivity onCreate: " + intent.data)

        // Must be assigned before parseAction, because launchApp reads isAuthenticated from it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(MobilePopViewModel::class.java)

        parseAction()
    }

    private fun parseAction() {
        if (intent.action == Intent.ACTION_VIEW) {
            // The URI is stored first because MobilePopManager.action is computed from it on every
            // read.
            MobilePopManager.uri = intent.data

            when (MobilePopManager.action) {
                MobilePopManager.MobilePopAction.MOBILE_POP_ACTION_LAUNCH_WEB_APP -> launchWebApp()
                else -> launchApp()
            }
        } else {
            finish()
        }
    }

    private fun launchApp() {

        LogUtility.writeDebug("MOBILE POP", "Launch AppListActivity")

        // Clearing happens before the authentication check, so the URI is discarded on both
        // branches.
        MobilePopManager.reset()

        if (this.viewModel.isAuthenticated) {
            finish()
            return
        }

        startAppListActivity()

    }

    private fun launchWebApp() {
        LogUtility.writeDebug("MOBILE POP", "Launch Web App")

        startAppListActivity()
    }

    private fun startAppListActivity() {
        val intent = Intent(this, AppListActivity::class.java)
        // CLEAR_TOP removes any activities above an existing AppListActivity, and NEW_TASK lets it
        // start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }
}
