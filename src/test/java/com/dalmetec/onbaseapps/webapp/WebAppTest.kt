/*
 * Robolectric tests check WebAppActivity with a signed-in App List, against a fresh StandInServer
 * for each test. An app opens when a link is followed in the list's web view or through
 * Harness.openApp. The tests then drive the web view's chrome and view clients through Robolectric
 * shadows. They check the link rules, the file chooser with its camera option, network errors for
 * the main frame only, web views kept per app URL, and the reopening of an app after the session
 * ends and the user signs in again.
 */
package com.dalmetec.onbaseapps.webapp

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.stubs.StandInServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WebAppTest {
    private lateinit var server: StandInServer
    private lateinit var list: AppListActivity

    @Before fun setUp() {
        server = Harness.startServer()
        list = Harness.signedIn(server)
    }

    @After fun tearDown() = server.stop()

    private fun webView(activity: WebAppActivity) = activity.minotaurDataFragment!!.webView as WebAppWebView

    @Test
    fun anAppOpensWithTheTokenAndFollowsTheLinkRules() {
        Harness.follow(list.minotaurDataFragment!!.webView!!, server.appUrls[0])
        val web = Harness.startNext(WebAppActivity::class.java)
        val page = Uri.parse(Harness.loadedUrl(webView(web)))
        // With the query dropped, the page is the app URL, and the query must carry the list's
        // token as obidptok.
        assertEquals(server.appUrls[0], page.buildUpon().clearQuery().build().toString())
        assertEquals(Harness.token(list), page.getQueryParameter("obidptok"))

        // Another app replaces this one; the app list closes it.
        Harness.follow(webView(web), server.appUrls[1])
        // Following another app's URL finishes this activity and starts a new one for that app.
        assertTrue(web.isFinishing)
        val other = Harness.startNext(WebAppActivity::class.java)
        Harness.loadedUrl(webView(other))
        Harness.follow(webView(other), server.baseUrl + "applist/")
        // Following the App List's URL closes the app.
        assertTrue(other.isFinishing)
    }

    @Test
    fun theFileInputChoosesAFileOrTellsThatNothingCan() {
        val web = Harness.openApp(server.appUrls[0])
        // Starting from an empty array rather than null lets the check below prove that the
        // callback was given null.
        var chosen: Array<Uri>? = arrayOf()
        val callback = ValueCallback<Array<Uri>> { chosen = it }

        // Nothing to handle the chooser: the error dialog, and the page hears of no file.
        shadowOf(webView(web)).webChromeClient.onShowFileChooser(webView(web), callback, null)
        // executePendingTransactions makes the committed dialog fragment findable by its tag at
        // once.
        web.supportFragmentManager.executePendingTransactions()
        assertNotNull(web.supportFragmentManager.findFragmentByTag("FileChooserErrorDialog"))
        assertNull(chosen)

        // A file picker and a camera: the camera writes to a file the FileProvider shares.
        for ((action, pkg) in listOf(Intent.ACTION_CHOOSER to "android", MediaStore.ACTION_IMAGE_CAPTURE to "camera")) {
            // One activity is registered for the chooser and one for the camera, so both intents
            // resolve and the chooser carries the camera intent as an initial intent.
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(action),
                ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main" } })
        }
        shadowOf(webView(web)).webChromeClient.onShowFileChooser(webView(web), callback, null)
        val chooser = shadowOf(web).nextStartedActivityForResult.intent
        val camera = (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!![0] as Intent)
        val photo = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://com.dalmetec.onbaseapps/tmp/", photo.toString().substringBeforeLast('/') + "/")

        val file = Uri.parse("content://media/external/images/1")
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(file))
        // The chooser's result data reaches the page as a one-element array.
        assertArrayEquals(arrayOf(file), chosen)
    }

    @Test
    fun anEndedSessionKeepsTheAppAndReopensItAfterSigningIn() {
        val web = Harness.openApp(server.appUrls[1])
        // The session is ended directly on the server, so the app learns of it only from its next
        // heartbeat.
        assertEquals(200, Harness.get(server.baseUrl + "logout", Harness.token(web)!!))
        // The queue is cleared so that startNext below finds the sign-in screen that the ended
        // session starts.
        shadowOf(app).clearNextStartedActivities()

        (web.minotaurDataFragment as WebAppDataFragment).repository.heartbeat()
        // The failing heartbeat closes the app and drops the held token.
        waitFor("the app to close") { web.isFinishing }
        assertNull(Harness.token(web))

        val auth = Harness.startNext(AuthenticationActivity::class.java)
        ShadowLooper.idleMainLooper()
        shadowOf(app).clearNextStartedActivities()
        // Handing the sign-in page a token starts the App List, which then reopens the app that
        // was left.
        Harness.extractToken(auth.minotaurDataFragment!!.webView!!, server.signIn("alice", "alice-password")!!)
        Harness.startNext(AppListActivity::class.java)
        waitFor("the app to reopen") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(server.appUrls[1], Harness.startNext(WebAppActivity::class.java).intent
            .getStringExtra(app.getString(R.string.app_url_tag)))
    }

    @Test
    fun onlyAPageThatFailsShowsTheNetworkError() {
        val web = Harness.openApp(server.appUrls[0])
        val page = Harness.loadedUrl(webView(web))
        fun fail(mainFrame: Boolean) {
            val request = object : WebResourceRequest {
                // A main-frame request stands for the page itself; any other request is a missing
                // image on the same server.
                override fun getUrl() = Uri.parse(if (mainFrame) page else server.baseUrl + "missing.png")
                override fun isForMainFrame() = mainFrame
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            shadowOf(webView(web)).webViewClient.onReceivedError(webView(web), request, null)
            web.supportFragmentManager.executePendingTransactions()
        }

        // The page is started first, as a real load does, before any error arrives.
        shadowOf(webView(web)).webViewClient.onPageStarted(webView(web), page, null)
        fail(mainFrame = false)
        // A failed subresource must not bring up the network error.
        assertNull(web.supportFragmentManager.findFragmentByTag("NetworkErrorDialog"))
        fail(mainFrame = true)
        assertNotNull(web.supportFragmentManager.findFragmentByTag("NetworkErrorDialog"))
    }

    @Test
    fun anAppsWebViewIsKeptAndReused() {
        val first = webView(Harness.openApp(server.appUrls[0]))
        // Opening the same app again gives the very same web view instance, while another app gets
        // its own.
        assertSame(first, webView(Harness.openApp(server.appUrls[0])))
        assertNotSame(first, webView(Harness.openApp(server.appUrls[1])))
    }
}
