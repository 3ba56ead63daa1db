/*
 * Tests fingerprint sign-in on the authentication screen under Robolectric's fingerprint shadow.
 * Hardware, an enrolled finger and a secure keyguard are set before each test. After a page
 * sign-in the screen shows an enrollment dialog. A recognized finger stores a reauthentication
 * token and its expiry in the default preferences, and a later fingerprint sign-in dialog trades
 * that token for a new session. Other tests cover recreation, failure, help and error messages,
 * disabling, an expired token and the CryptoService round trip.
 */
package com.dalmetec.onbaseapps.authentication

import android.hardware.fingerprint.FingerprintManager
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.prefs
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.crypto.CryptoService
import com.dalmetec.stubs.StandInServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FingerprintTest {
    private lateinit var server: StandInServer
    /**
     * finger and storedToken are getters, so each use reads the current shadow and preference
     * value rather than one captured at setup.
     */
    private val finger get() = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
    private val storedToken get() = prefs.getString(app.getString(R.string.fingerprint_token_tag), null)

    @Before fun setUp() {
        server = Harness.startServer()
        Harness.saveServer(server)
        Harness.fingerprint(hardware = true, enrolled = true)
    }

    @After fun tearDown() = server.stop()

    private fun signInScreen(): AuthenticationActivity {
        Harness.start(AppListActivity::class.java)
        return Harness.startNext(AuthenticationActivity::class.java).also { ShadowLooper.idleMainLooper() }
    }

    /**
     * The cast makes a missing dialog, or some other fragment under the tag, fail the test at this
     * point.
     */
    private fun dialog(auth: AuthenticationActivity, tag: String) =
        auth.supportFragmentManager.findFragmentByTag(tag) as FingerprintAuthenticationDialogFragment

    private fun status(dialog: FingerprintAuthenticationDialogFragment) =
        dialog.view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus).text.toString()

    @Test
    fun enrollmentStoresATokenThatALaterFingerprintSignInUses() {
        val auth = signInScreen()
        Harness.signInOnPage(auth.minotaurDataFragment!!.webView!!)
        val enrollment = dialog(auth, AuthenticationActivity.FINGERPRINT_ENROLLMENT_DIALOG)

        finger.authenticationSucceeds()
        waitFor("the success state") { status(enrollment) == app.getString(R.string.str_mob_fingerprint_recognized) }
        assertNotNull(storedToken)
        // The expiry is held in seconds since the epoch. It is compared with the current
        // milliseconds divided by 1000 and must lie in the future.
        assertTrue(prefs.getLong(app.getString(R.string.fingerprint_token_expiration_tag), 0) > System.currentTimeMillis() / 1000)
        // Advancing the looper one second lets the screen close after success, which is checked
        // next.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(auth.isFinishing)
        val list = Harness.startNext(AppListActivity::class.java)
        val firstSession = Harness.token(list)

        // Signed out, the fingerprint sign-in dialog trades the stored token for a new session.
        list.userDidLogout()
        ShadowLooper.idleMainLooper()
        assertNull(Harness.token(list))
        val again = Harness.startNext(AuthenticationActivity::class.java)
        ShadowLooper.idleMainLooper()
        val signIn = dialog(again, AuthenticationActivity.FINGERPRINT_SIGN_IN_DIALOG)
        // The sign-in dialog hides the disable button that the enrollment dialog shows.
        assertEquals(View.GONE, signIn.view!!.findViewById<View>(R.id.disableButton).visibility)
        finger.authenticationSucceeds()
        waitFor("a new session") { Harness.token(again) != null }
        // The new session must differ from the first, which shows the stored token was exchanged
        // rather than the old session kept.
        assertNotEquals(firstSession, Harness.token(again))
        assertTrue(again.isFinishing)
        Harness.appListOpened()
    }

    @Test
    fun enrollmentShownAgainAfterRecreationStillLeadsToTheAppList() {
        val auth = signInScreen()
        Harness.signInOnPage(auth.minotaurDataFragment!!.webView!!)
        // recreate() replaces the activity with a new instance. The enrollment dialog must be
        // found again under the same tag, and cancelling it must still lead to the App List.
        val again = Harness.controller(auth).recreate().get() as AuthenticationActivity
        ShadowLooper.idleMainLooper()

        dialog(again, AuthenticationActivity.FINGERPRINT_ENROLLMENT_DIALOG).view!!.findViewById<View>(R.id.cancelButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(again.isFinishing)
        Harness.appListOpened()
    }

    @Test
    fun failedHelpAndErrorStatesThenCancel() {
        val auth = signInScreen()
        auth.minotaurDataFragment!!.webView!!.let { Harness.signInOnPage(it) }
        val enrollment = dialog(auth, AuthenticationActivity.FINGERPRINT_ENROLLMENT_DIALOG)

        // A failed read shows the not-recognized text. After two seconds of looper time the dialog
        // is back at the touch-sensor prompt.
        finger.authenticationFails()
        assertEquals(app.getString(R.string.str_mob_fingerprint_not_recognized), status(enrollment))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(app.getString(R.string.str_mob_fingerprint_touch_sensor), status(enrollment))

        // A callback made from the dialog's inner class reports to that same dialog, so help and
        // error events can be driven directly.
        val callback = enrollment.FingerprintAuthenticationCallback()
        callback.onAuthenticationHelp(1, "Move your finger")
        assertEquals("Move your finger", status(enrollment))
        // Unlike the failure text, the lockout message is still showing after two seconds.
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many tries")
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("Too many tries", status(enrollment))

        enrollment.view!!.findViewById<View>(R.id.cancelButton).performClick()
        ShadowLooper.idleMainLooper()
        // Cancelling enrollment stores no token and still continues to the App List.
        assertNull(storedToken)
        Harness.appListOpened()
    }

    @Test
    fun disableInEnrollmentTurnsFingerprintOffAndDropsTheToken() {
        // A token is stored first so the test can see disabling remove it.
        prefs.edit().putString(app.getString(R.string.fingerprint_token_tag), "stored").commit()
        val auth = signInScreen()
        Harness.signInOnPage(auth.minotaurDataFragment!!.webView!!)

        dialog(auth, AuthenticationActivity.FINGERPRINT_ENROLLMENT_DIALOG).view!!.findViewById<View>(R.id.disableButton).performClick()
        ShadowLooper.idleMainLooper()

        // getBoolean defaults to true here, so the assertion passes only if the flag was written
        // as false.
        assertFalse(prefs.getBoolean(app.getString(R.string.fingerprint_enabled_tag), true))
        assertNull(storedToken)
        Harness.appListOpened()
    }

    @Test
    fun anExpiredStoredTokenIsNotEnrolled() {
        val service = FingerprintAuthenticationService(app, CryptoService())
        var stored: Boolean? = null
        // The token is stored with an expiry 60 seconds ahead. Storing reports through the
        // callback, so the test waits until it reports true.
        service.storeReauthToken("reauth", System.currentTimeMillis() / 1000 + 60) { stored = it }
        waitFor("the stored token") { stored == true }
        assertTrue(service.isFingerprintEnrolled())

        // Moving the stored expiry one second into the past is enough for isFingerprintEnrolled to
        // report false, while the token itself stays stored.
        prefs.edit().putLong(app.getString(R.string.fingerprint_token_expiration_tag), System.currentTimeMillis() / 1000 - 1).commit()
        assertFalse(service.isFingerprintEnrolled())
    }

    @Test
    fun cryptoServiceRoundTripsAndRejectsATamperedValue() {
        val crypto = CryptoService()
        val sealed = crypto.encryptString("key", "the token")!!
        assertEquals("the token", crypto.decryptString("key", sealed))
        // Sealing another value under the same key name must not stop the first sealed value from
        // decrypting.
        assertEquals("another", crypto.decryptString("key", crypto.encryptString("key", "another")))
        assertEquals("the token", crypto.decryptString("key", sealed))

        // Flipping the lowest bit of the last decoded byte must make decryption return null rather
        // than altered text.
        val bytes = android.util.Base64.decode(sealed, android.util.Base64.DEFAULT)
        bytes[bytes.size - 1] = (bytes[bytes.size - 1].toInt() xor 1).toByte()
        assertNull(crypto.decryptString("key", android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)))
    }
}
