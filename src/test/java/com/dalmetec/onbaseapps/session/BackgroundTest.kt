/*
 * Robolectric tests check what happens when the app goes to the background. The CoverViewManager
 * covers the screen, and a heartbeat replaces the session token while the activity is stopped.
 * Coming back hides the cover and checks the session again, which replaces the token once more.
 */
package com.dalmetec.onbaseapps.session

import android.view.WindowManager
import com.dalmetec.coverview.CoverViewManager
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import com.dalmetec.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackgroundTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = Harness.startServer()
        // One application a process, as on a phone: the cover view manager belongs to this one.
        CoverViewManager::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // With the private static singleton field emptied by reflection, initialize builds the
        // manager for this test's application, and enabling it lets the cover appear.
        CoverViewManager.initialize(app).enabled = true
    }

    @After fun tearDown() = server.stop()

    @Test
    fun goingToTheBackgroundCoversTheScreenAndComingBackChecksTheSession() {
        val list = Harness.signedIn(server)
        // The signed-in screen must carry FLAG_SECURE.
        assertTrue(list.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        val controller = Harness.controller(list)
        val signedIn = Harness.token(list)

        controller.pause().stop()
        assertTrue(CoverViewManager.instance.isCoverViewShowing())
        waitFor("the last heartbeat") { Harness.token(list) != signedIn }
        val lastBeat = Harness.token(list)

        controller.restart().resume()
        waitFor("the session check") { Harness.token(list) != lastBeat }
        assertFalse(CoverViewManager.instance.isCoverViewShowing())
        // Two token changes must have happened: one from the last heartbeat while stopped and one
        // from the check on return.
        assertNotEquals(signedIn, Harness.token(list))
    }

    @Test
    fun aCoverShownTwiceGoesWithOneHide() {
        Harness.start(ConfigurationActivity::class.java)
        CoverViewManager.instance.showCoverView()
        CoverViewManager.instance.showCoverView()
        // Shows are not counted, so a single hide after two shows removes the cover.
        CoverViewManager.instance.hideCoverView()
        assertFalse(CoverViewManager.instance.isCoverViewShowing())
    }
}
