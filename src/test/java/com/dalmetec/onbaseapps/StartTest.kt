/*
 * Checks the first launch when no server is saved. The launcher intent targets AppListActivity,
 * and that activity is injected when created. It then starts ConfigurationActivity and finishes
 * itself. The activity is built directly with Robolectric, and no server is started.
 */
package com.dalmetec.onbaseapps

import android.content.Intent
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherWithNoServerSavedOpensConfiguration() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is OnBaseAppsApplication)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(AppListActivity::class.java.name, launch.component!!.className)

        val activity = Robolectric.buildActivity(AppListActivity::class.java, launch).setup().get()
        // Both injected fields being set shows that injection ran during onCreate, before the
        // activity handed off to configuration.
        assertNotNull(activity.viewModelFactory)
        assertNotNull(activity.fragmentInjector)

        val next: Intent = shadowOf(app).nextStartedActivity
        assertEquals(ConfigurationActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
