/*
 * Tests the sign-in screen with a server saved. It covers reaching the screen from the App List,
 * signing in on the page, a wrong password or empty token, no sign-in URL saved, and the toolbar
 * menu. signInScreen returns the AuthenticationActivity the App List started when it finished for
 * lack of a session. It idles the looper so the screen's delayed load has run.
 */
package com.dalmetec.onbaseapps.authentication

import android.support.v7.widget.Toolbar
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.configuration.ConfigurationActivity
import com.dalmetec.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AuthenticationTest {
    private lateinit var server: StandInServer

    @Before fun setUp() {
        server = Harness.startServer()
        Harness.saveServer(server)
    }

    @After fun tearDown() = server.stop()

    /** With a server saved and no session, the App List sends the user to sign in. */
    private fun signInScreen(): AuthenticationActivity {
        val list = Harness.start(AppListActivity::class.java)
        assertTrue(list.isFinishing)
        val auth = Harness.startNext(AuthenticationActivity::class.java)
        ShadowLooper.idleMainLooper()
        return auth
    }

    @Test
    fun signingInOnThePageLeadsToTheAppList() {
        val auth = signInScreen()
        val webView = auth.minotaurDataFragment!!.webView!!
        // The web view shows the IdP URL that saveServer stored: the base URL plus login/.
        assertEquals(server.baseUrl + "login/", shadowOf(webView).lastLoadedUrl)

        Harness.signInOnPage(webView)

        // A token in the view model plus a finishing screen show the token was accepted.
        // appListOpened then requires the App List to be the next start.
        assertNotNull(Harness.token(auth))
        assertTrue(auth.isFinishing)
        Harness.appListOpened()
    }

    @Test
    fun wrongPasswordOrEmptyTokenKeepsTheLoginPage() {
        val auth = signInScreen()
        val webView = auth.minotaurDataFragment!!.webView!!
        Harness.signInOnPage(webView, password = "wrong")
        // After the wrong password an empty token is handed over as well. Neither may create a
        // session, finish the screen or start another activity.
        Harness.extractToken(webView, "")
        assertNull(Harness.token(auth))
        assertFalse(auth.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withNoSignInPageSavedTheScreenShowsABlankPage() {
        // Only the IdP URL is removed, so the screen's fallback to about:blank is what gets
        // checked.
        Harness.prefs.edit().remove(app.getString(R.string.idp_url_tag)).commit()
        val auth = Harness.start(AuthenticationActivity::class.java)
        assertEquals("about:blank", Harness.loadedUrl(auth.minotaurDataFragment!!.webView!!))
    }

    @Test
    fun menuOffersSettingsAndFingerprintOnlyWhenEnrolled() {
        val auth = signInScreen()
        val menu = auth.findViewById<Toolbar>(R.id.toolbar).menu
        // No fingerprint setup is done in this test, so the item stays hidden. Settings then
        // finishes the screen and opens Configuration.
        assertFalse(menu.findItem(R.id.action_fingerprint).isVisible)

        shadowOf(auth).clickMenuItem(R.id.action_settings)
        assertTrue(auth.isFinishing)
        assertEquals(ConfigurationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
