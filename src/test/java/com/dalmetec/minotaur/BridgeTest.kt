/*
 * Exercises the JavaScript bridge of a signed-in App List's web view under Robolectric. setUp
 * signs in against a StandInServer, finishes a page load through the app's client, and fetches the
 * object registered as MinotaurBridge. Each test then calls executeHelper directly, as page script
 * would, with a secret taken from the handshake prompt. It reads back the javascript: URLs the app
 * loads to see what the page would receive.
 */
package com.dalmetec.minotaur

import android.util.Base64
import android.webkit.WebView
import com.dalmetec.minotaur.onbaseappsplugin.OnBaseAppsPlugin
import com.dalmetec.minotaurInterface.AbstractMinotaurNativeBridge
import com.dalmetec.minotaurInterface.IMinotaurWebBridge
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.stubs.StandInServer
import org.json.JSONObject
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
class BridgeTest {
    private lateinit var server: StandInServer
    private lateinit var list: AppListActivity
    private lateinit var webView: WebView
    private lateinit var bridge: AbstractMinotaurNativeBridge

    @Before fun setUp() {
        server = Harness.startServer()
        list = Harness.signedIn(server)
        webView = list.minotaurDataFragment!!.webView!!
        // Finishing the page load makes the client inject its scripts. The first test reads those
        // scripts back from lastLoadedUrl.
        Harness.pageLoaded(webView, Harness.loadedUrl(webView))
        bridge = shadowOf(webView).getJavascriptInterface("MinotaurBridge") as AbstractMinotaurNativeBridge
    }

    @After fun tearDown() = server.stop()

    @Test
    fun aPageActionInChunksRunsItsPluginAndTheAnswerReachesThePage() {
        // minotaur.js is added to the page last, after the plugin scripts.
        val injected = Regex("atob\\('\\s*(\\S+)\\s*'\\)").find(shadowOf(webView).lastLoadedUrl)!!.groupValues[1]
        // The base64 inside the first atob call of that URL must decode to the minotaur.js asset
        // byte for byte.
        assertEquals(app.assets.open("minotaur.js").readBytes().toString(Charsets.UTF_8),
            String(Base64.decode(injected, Base64.DEFAULT)))

        val secret = Harness.handshake(webView)
        val token = Harness.token(list)!!
        shadowOf(app).clearNextStartedActivities()
        // The params come in two pieces under one call id, and only the second is marked final.
        // The plugin therefore runs once, on the joined object {"reason":"user"}.
        bridge.executeHelper("OnBaseApps", "logout", "{\"reason\":", "call-7", secret, false)
        bridge.executeHelper("OnBaseApps", "logout", "\"user\"}", "call-7", secret, true)

        // waitFor keeps idling the main looper until the app loads this exact reply URL for
        // call-7.
        waitFor("the answer") { shadowOf(webView).lastLoadedUrl == "javascript:window.Minotaur.nativeResponse('{}', \"call-7\", 1);" }

        // The plugin's logout: the server is told, the session cleared, and the user sent to sign in.
        assertNull(Harness.token(list))
        // A 401 for the old token shows the logout reached the server, not just the local session.
        // The check polls because the server call may still be in flight after the page is
        // answered.
        waitFor("the server to end the token") { Harness.get(server.baseUrl + "getinternalapps", token) == 401 }
        assertEquals(AuthenticationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aWrongOrStaleSecretOrMalformedParamsRunNothing() {
        // Two handshakes in a row: the first secret is expected to stop working once the second is
        // issued.
        val stale = Harness.handshake(webView)
        val secret = Harness.handshake(webView)
        val before = shadowOf(webView).lastLoadedUrl

        // All three calls must be refused. The first uses a secret the handshake never issued, the
        // second the superseded secret, and the third unparseable params with a current secret.
        // Each has its own id, so any stray answer could be told apart.
        bridge.executeHelper("OnBaseApps", "logout", "{}", "a", Base64.encodeToString(ByteArray(16), Base64.NO_WRAP), true)
        bridge.executeHelper("OnBaseApps", "logout", "{}", "b", stale, true)
        bridge.executeHelper("OnBaseApps", "logout", "{not json", "c", secret, true)
        // There is no answer to wait for. The test sleeps briefly and idles the looper once so
        // that any work started by mistake can surface.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()

        assertEquals(before, shadowOf(webView).lastLoadedUrl)
        // The token is still present, so logout ran for none of the three calls.
        assertNotNull(Harness.token(list))
    }

    @Test
    fun anActionWithoutParamsIsAnsweredAndAnEventKeepsItsPercentSigns() {
        val secret = Harness.handshake(webView)
        // An empty params string naming an action the plugin lacks still gets an answer: an error
        // object saying action not found.
        bridge.executeHelper("OnBaseApps", "whoami", "", "d", secret, true)
        waitFor("the answer") { shadowOf(webView).lastLoadedUrl.contains("nativeResponse('{\\\"error\\\":\\\"action not found\\\"}', \"d\", 1)") }

        // A javascript: URL is percent-decoded before it runs, so no '%' may stand in it.
        (bridge.getPlugins()["OnBaseApps"] as OnBaseAppsPlugin).onNewSession("a%41b")
        val event = Harness.loadedUrl(webView)
        assertTrue(event, event.startsWith("javascript:window.Minotaur.callMessageHandler(\"OnBaseApps\", \"onNewSession\", {"))
        assertFalse(event, event.contains('%'))
        assertTrue(event, event.contains("\"a\\x2541b\""))
    }

    @Test
    fun anAnswerOverOneMebibyteArrivesInChunksThatJoin() {
        val parts = mutableListOf<Pair<String, Boolean>>()
        // Records each piece together with whether it came through finish (the last piece) or
        // stream.
        val recorder = object : IMinotaurWebBridge {
            override fun callHandler(namespace: String, result: String, guid: String, finish: Boolean) {}
            override fun finish(result: String, guid: String) { parts.add(result to true) }
            override fun stream(result: String, guid: String) { parts.add(result to false) }
        }
        // A payload of 1,200,000 characters serializes to a little over 1,200,000. With pieces of
        // at most 500,000 that makes three pieces: two streamed and one final.
        val answer = JSONObject().put("payload", "x".repeat(1_200_000))

        MinotaurWebContext("big", recorder).finish(answer)

        assertEquals(listOf(false, false, true), parts.map { it.second })
        assertTrue(parts.all { it.first.length <= 500_000 })
        // Joining the pieces in order must give back the exact JSON, so no character is lost or
        // repeated at a cut.
        assertEquals(answer.toString(), parts.joinToString("") { it.first })
    }
}
