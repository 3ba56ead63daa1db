/*
 * Tests the App List screen after a full sign-in against a StandInServer. It covers the list
 * arriving and its page loading with the session token, and followed links being routed to a web
 * app, the system browser or sign-in. It also covers a failed page load offering retry and logout
 * in a dialog. What the app started is read from Robolectric's queue of started activities through
 * next().
 */
package com.dalmetec.onbaseapps.applist

import android.content.Intent
import android.net.Uri
import android.support.v4.app.DialogFragment
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.onbaseapps.webapp.WebAppActivity
import com.dalmetec.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppListTest {
    private lateinit var server: StandInServer
    private lateinit var list: AppListActivity
    private lateinit var webView: WebView

    @Before fun setUp() {
        server = Harness.startServer()
        list = Harness.signedIn(server)
        webView = list.minotaurDataFragment!!.webView!!
    }

    @After fun tearDown() = server.stop()

    /**
     * Each call removes the intent it returns from the queue, so successive calls see successive
     * starts, and null means nothing new was started.
     */
    private fun next(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun theListArrivesAndItsPageLoadsWithTheToken() {
        val token = Harness.token(list)!!
        assertEquals(server.appUrls, list.getAppUrls())
        assertEquals(View.GONE, list.findViewById<ProgressBar>(R.id.spinner).visibility)
        val page = Uri.parse(Harness.loadedUrl(webView))
        // The page is the server's applist path with the token in the obidptok query parameter.
        // Clearing the query lets the base be compared exactly.
        assertEquals(server.baseUrl + "applist/", page.buildUpon().clearQuery().build().toString())
        assertEquals(token, page.getQueryParameter("obidptok"))
    }

    @Test
    fun linksOpenAnAppACustomTabOrSignIn() {
        Harness.loadedUrl(webView)
        // A URL under an app's base, here app 1 plus a path, opens WebAppActivity with just that
        // base as the extra. The return value true means the web view does not load the link
        // itself.
        assertTrue(Harness.follow(webView, server.appUrls[1] + "page"))
        next()!!.let {
            assertEquals(WebAppActivity::class.java.name, it.component!!.className)
            assertEquals(server.appUrls[1], it.getStringExtra(app.getString(R.string.app_url_tag)))
        }

        // A URL that matches neither the IdP nor any app goes out as an ACTION_VIEW intent
        // carrying the same URL.
        assertTrue(Harness.follow(webView, "https://example.invalid/help"))
        next()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://example.invalid/help", it.dataString)
        }

        // The IdP comes first: a link that holds both the IdP and an app URL clears the session.
        assertTrue(Harness.follow(webView, server.baseUrl + "login/?next=" + server.appUrls[0]))
        // Idling the looper lets the session clearing triggered by the link run before the token
        // is read.
        ShadowLooper.idleMainLooper()
        assertNull(Harness.token(list))
        assertEquals(AuthenticationActivity::class.java.name, next()!!.component!!.className)
    }

    @Test
    fun aNetworkErrorOffersRetryAndLogout() {
        val page = Harness.loadedUrl(webView)
        // Replays a failed load of the list page: the client sees it start, then error -2
        // (WebViewClient.ERROR_HOST_LOOKUP). Running pending fragment transactions attaches the
        // error dialog before it is looked up.
        fun failLoad() {
            shadowOf(webView).webViewClient.onPageStarted(webView, page, null)
            @Suppress("DEPRECATION")
            shadowOf(webView).webViewClient.onReceivedError(webView, -2, "unreachable", page)
            list.supportFragmentManager.executePendingTransactions()
        }
        fun dialog() = (list.supportFragmentManager.findFragmentByTag("NetworkErrorFragment") as DialogFragment).dialog
            as android.app.AlertDialog

        failLoad()
        // The blank page loaded first lets the check below tell that Retry really loaded the list
        // page again.
        webView.loadUrl("about:blank")
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(page, Harness.loadedUrl(webView))

        failLoad()
        // The negative button clears the token and starts sign-in, while the App List itself stays
        // alive.
        dialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(Harness.token(list))
        assertFalse(list.isDestroyed)
        assertEquals(AuthenticationActivity::class.java.name, next()!!.component!!.className)
    }
}
