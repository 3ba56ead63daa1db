/*
 * Robolectric tests open myonbase: links through the activity that the manifest resolves for them,
 * against a StandInServer started fresh for each test. setUp also resets MobilePopManager, whose
 * uri holds the pending link, so that no link carries over between tests. A link either reaches
 * its app through the App List, brings up an error on the App List, or opens or skips the App List
 * depending on whether the user is signed in.
 */
package com.dalmetec.onbaseapps.mobilepop

import android.content.Intent
import android.net.Uri
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.webapp.WebAppActivity
import com.dalmetec.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MobilePopTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = Harness.startServer()
        MobilePopManager.reset()
    }

    @After fun tearDown() = server.stop()

    /** Opens a link as the system does: the activity that the manifest names for it. */
    private fun openLink(link: String): MobilePopActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager checks the manifest's intent filter, not only the
        // activity class.
        val target = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MobilePopActivity::class.java.name, target.name)
        return Harness.start(MobilePopActivity::class.java, intent.setClassName(app, target.name))
    }

    /** The App List that the link opens, once its list has arrived. */
    private fun appListFor(link: String): AppListActivity {
        Harness.signedIn(server)
        // Clearing the queue drops what signing in started, so startNext finds the App List that
        // the link opened.
        shadowOf(app).clearNextStartedActivities()
        openLink(link)
        return Harness.startNext(AppListActivity::class.java)
    }

    private fun link(appUrl: String) = appUrl.replace("https://", "myonbase://")

    @Test
    fun aLinkToAnAppOpensThatApp() {
        appListFor(link(server.appUrls[0]) + "record/7?view=full")
        val started = shadowOf(app).peekNextStartedActivity()
        // The extra path and query after the app's URL must reach the app unchanged.
        assertEquals(server.appUrls[0] + "record/7?view=full", started.getStringExtra(app.getString(R.string.app_url_tag)))
        assertTrue(started.getBooleanExtra(app.getString(R.string.load_url), false))
        Harness.startNext(WebAppActivity::class.java)
        // Once the web app has started, the pending link is cleared.
        assertNull(MobilePopManager.uri)
    }

    @Test
    fun aLinkThatMatchesNoAppShowsTheError() {
        val port = Uri.parse(server.baseUrl).port
        // Each link differs from a real app URL in one part: an unknown app path, the next port,
        // or another host.
        for (wrong in listOf("myonbase://localhost:$port/apps/gamma/", "myonbase://localhost:${port + 1}/apps/alpha/",
                "myonbase://otherhost:$port/apps/alpha/")) {
            val list = appListFor(wrong)
            list.supportFragmentManager.executePendingTransactions()
            assertNotNull(wrong, list.supportFragmentManager.findFragmentByTag("MobilePopErrorFragment"))
            assertNull(shadowOf(app).nextStartedActivity)
            assertNull(MobilePopManager.uri)
        }
    }

    @Test
    fun aLinkWithNoHostOpensTheAppListOnlyWhenSignedOut() {
        Harness.saveServer(server)
        openLink("myonbase:")
        assertEquals(AppListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        Harness.signedIn(server)
        shadowOf(app).clearNextStartedActivities()
        // When the user is signed in, a bare link only finishes the activity and starts nothing.
        assertTrue(openLink("myonbase:").isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
