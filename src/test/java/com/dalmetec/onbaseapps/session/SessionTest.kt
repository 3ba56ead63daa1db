/*
 * Robolectric tests check SessionRepository, reached through the WebAppDataFragment of an app that
 * setUp opens after signing in against a fresh StandInServer. The beat helper notes the held
 * token, runs a heartbeat or another sender, and waits until the server's answer has replaced the
 * token. The tests then check that the new token reaches cached app pages, that a token for
 * another user drops the cached web views and the return URL, and that logout ends the token on
 * the server and clears local files and state.
 */
package com.dalmetec.onbaseapps.session

import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.common.FileUtility
import com.dalmetec.onbaseapps.webapp.WebAppDataFragment
import com.dalmetec.stubs.StandInServer
import java.io.File
import java.util.TimerTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var server: StandInServer
    private lateinit var list: AppListActivity
    private lateinit var repository: SessionRepository

    @Before fun setUp() {
        server = Harness.startServer()
        list = Harness.signedIn(server)
        repository = (Harness.openApp(server.appUrls[1]).minotaurDataFragment as WebAppDataFragment).repository
    }

    @After fun tearDown() = server.stop()

    /** A heartbeat, answered by the stand-in with a new token that replaces the one held. */
    private fun beat(send: () -> Unit = { repository.heartbeat() }): String {
        val before = repository.token.value
        send()
        // The token must change, not merely be set, so each beat waits for a value different from
        // the one before.
        waitFor("a new token") { repository.token.value != before }
        return repository.token.value!!
    }

    @Test
    fun heartbeatsRotateTheTokenAndTellTheCachedPages() {
        val web = Harness.openApp(server.appUrls[0])
        val token = beat()

        val page = Harness.loadedUrl(web.minotaurDataFragment!!.webView!!)
        assertTrue(page, page.startsWith("javascript:window.Minotaur.callMessageHandler(\"OnBaseApps\", \"onNewSession\", "))
        // Slashes in the token appear escaped as "\/" inside the script, so a token "a/b" is
        // looked for as "a\/b".
        assertTrue(page.contains(token.replace("/", "\\/")))

        // The timer's task, every 60 s while the token is held, beats in the same way.
        val task = SessionRepository::class.java.getDeclaredField("heartbeatTask").apply { isAccessible = true }
        beat { (task.get(repository) as TimerTask).run() }
    }

    @Test
    fun anotherUsersTokenDropsTheCachedPagesAndTheReturnUrl() {
        val web = Harness.openApp(server.appUrls[0])
        val key = web.getWebViewKey()
        repository.reauthReturnUrl = server.appUrls[1]

        // A fresh token for the signed-in user keeps the cached web view and the return URL.
        repository.updateToken(server.signIn("alice", "alice-password")!!)
        assertSame(web.minotaurDataFragment!!.webView, repository.getWebView(key))
        assertEquals(server.appUrls[1], repository.reauthReturnUrl)

        // A token for a different user drops both the cached web view and the return URL.
        repository.updateToken(server.signIn("bob", "bob-password")!!)
        assertNull(repository.getWebView(key))
        assertNull(repository.reauthReturnUrl)

        // A token that is not Base64 has no user id, and is still held.
        repository.updateToken("not*base64")
        assertEquals("not*base64", repository.token.value)
    }

    @Test
    fun logoutTellsTheServerAndClearsFilesSessionAndCache() {
        val token = repository.token.value!!
        val key = Harness.openApp(server.appUrls[0]).getWebViewKey()
        // This is a file in the internal temp folder, which logout must delete.
        val upload = File(FileUtility.getInternalTempFilePath(app), "upload.jpg").apply { writeText("photo") }

        repository.logout()

        // The server answering 401 to a heartbeat with the old token shows that the logout reached
        // it.
        waitFor("the server to end the token") { Harness.get(server.baseUrl + "heartbeat", token) == 401 }
        assertFalse(upload.exists())
        assertNull(repository.token.value)
        assertNull(repository.getWebView(key))
    }
}
