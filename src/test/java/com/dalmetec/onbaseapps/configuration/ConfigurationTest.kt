/*
 * Robolectric tests drive ConfigurationActivity against a fresh StandInServer, which setUp starts
 * and tearDown stops for each test. They check the results through the shared preferences, the
 * started-activity queue and the dialog fragments the screen adds. Most tests first mark the
 * license agreement accepted, because without that flag the EulaDialog appears on start, as the
 * last test shows. The helpers fill the URL field and press the save menu item, read a preference
 * keyed by a string resource, and find a dialog by its fragment tag after running the main
 * looper's pending work. The tests cover saving a good or a failing address, the fingerprint
 * section, an error that arrives while the screen is stopped, and the agreement and notices
 * dialogs.
 */
package com.dalmetec.onbaseapps.configuration

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.app.DialogFragment
import android.support.v7.widget.SwitchCompat
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalmetec.onbaseapps.Harness
import com.dalmetec.onbaseapps.Harness.app
import com.dalmetec.onbaseapps.Harness.prefs
import com.dalmetec.onbaseapps.Harness.waitFor
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.applist.AppListActivity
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConfigurationTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = Harness.startServer() }
    @After fun tearDown() = server.stop()

    /**
     * Preference keys are the texts of string resources, so the id is resolved first; a key that
     * was never written gives null.
     */
    private fun string(id: Int) = prefs.getString(app.getString(id), null)

    /**
     * commit writes synchronously, so the flag is stored before the activity under test reads it
     * at start.
     */
    private fun acceptedEula() = prefs.edit().putBoolean(app.getString(R.string.eula_accepted), true).commit()

    private fun save(activity: ConfigurationActivity, address: String) {
        activity.findViewById<EditText>(R.id.urlField).setText(address)
        shadowOf(activity).clickMenuItem(R.id.action_save)
    }

    /**
     * Idling the main looper first lets pending fragment transactions run; the result is null when
     * no fragment has the tag or its dialog is not built yet.
     */
    private fun dialog(activity: ConfigurationActivity, tag: String): AlertDialog? {
        ShadowLooper.idleMainLooper()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog as AlertDialog?
    }

    @Test
    fun savingAGoodServerStoresItsUrlsAndOpensTheAppList() {
        acceptedEula()
        // This is a fingerprint token stored for the former server, and a successful save must
        // remove it, as checked below.
        prefs.edit().putString(app.getString(R.string.fingerprint_token_tag), "old").commit()
        val activity = Harness.start(ConfigurationActivity::class.java)

        save(activity, " https://${server.baseUrl.removePrefix("https://").trimEnd('/')}/#? ")

        // The configuration screen finishing is the sign that it moved on, and only then are the
        // stored URLs checked.
        waitFor("the App List") { activity.isFinishing }
        assertEquals(server.baseUrl, string(R.string.api_url_tag))
        assertEquals(server.baseUrl + "login/", string(R.string.idp_url_tag))
        assertEquals(server.baseUrl + "applist/", string(R.string.app_list_url_tag))
        assertNull(string(R.string.fingerprint_token_tag))
        // nextStartedActivity takes the entry off the queue, so each started activity is checked
        // once.
        assertEquals(AppListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun aServerThatFailsShowsTheConnectionErrorAndKeepsTheFormerServer() {
        acceptedEula()
        Harness.saveServer(server)
        val activity = Harness.start(ConfigurationActivity::class.java)

        // The test expects nothing to answer on port 1 of localhost, so the save fails and the
        // former server stays stored.
        save(activity, "localhost:1")
        waitFor("the connection error") { dialog(activity, "ConnectionErrorDialog") != null }
        assertEquals(server.baseUrl, string(R.string.api_url_tag))

        // Retry saves again and fails again; Cancel stays on the screen.
        dialog(activity, "ConnectionErrorDialog")!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The safe call and the isShowing check are needed because the dialog fragment may be gone
        // between the retry click and the second failure.
        waitFor("the second connection error") { dialog(activity, "ConnectionErrorDialog")?.isShowing == true }
        dialog(activity, "ConnectionErrorDialog")!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Cancel removes the dialog fragment, not just hides it, and leaves the activity running.
        assertNull(dialog(activity, "ConnectionErrorDialog"))
        assertFalse(activity.isFinishing)
        assertEquals(server.baseUrl, string(R.string.api_url_tag))

        // An address that is no URL fails in the same way.
        save(activity, "no such host")
        waitFor("the third connection error") { dialog(activity, "ConnectionErrorDialog")?.isShowing == true }
        dialog(activity, "ConnectionErrorDialog")!!.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals(server.baseUrl, string(R.string.api_url_tag))

        // The unchanged address goes straight to the App List.
        save(activity, server.baseUrl)
        // There is no waitFor here: saving the address already stored must finish the screen at
        // once, with no server answer to wait on.
        assertTrue(activity.isFinishing)
        assertEquals(AppListActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun fingerprintSectionFollowsTheHardware() {
        acceptedEula()
        // This gives the visibility of the login label, the fingerprint label, the switch and the
        // not-configured label, in that fixed order.
        fun section(activity: ConfigurationActivity) = listOf(R.id.loginLabel, R.id.fingerprintLabel, R.id.fingerprintSwitch,
            R.id.fingerprintNotConfiguredLabel).map { activity.findViewById<View>(it).visibility }

        Harness.fingerprint(hardware = false, enrolled = false)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE), section(Harness.start(ConfigurationActivity::class.java)))

        Harness.fingerprint(hardware = true, enrolled = false)
        val unusable = Harness.start(ConfigurationActivity::class.java)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE), section(unusable))
        val disabledSwitch = unusable.findViewById<SwitchCompat>(R.id.fingerprintSwitch)
        // Without an enrolled fingerprint the switch must be both unchecked and disabled.
        assertFalse(disabledSwitch.isChecked || disabledSwitch.isEnabled)

        Harness.fingerprint(hardware = true, enrolled = true)
        val usable = Harness.start(ConfigurationActivity::class.java)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE), section(usable))
        val switch = usable.findViewById<SwitchCompat>(R.id.fingerprintSwitch)
        assertTrue(switch.isEnabled && switch.isChecked)
        switch.isChecked = false
        save(usable, "localhost:1")
        // The default of true means only a stored false passes, and the check runs before the
        // server answers, so the choice is written as soon as save is pressed.
        assertFalse(prefs.getBoolean(app.getString(R.string.fingerprint_enabled_tag), true))
        // Waiting for the error lets the failed request finish inside this test.
        waitFor("the connection error") { dialog(usable, "ConnectionErrorDialog") != null }

        // A device with no fingerprint service at all.
        Shadow.extract<ShadowContextImpl>(app.baseContext).removeSystemService(Context.FINGERPRINT_SERVICE)
        val none = Harness.start(ConfigurationActivity::class.java)
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE), section(none))
        // Saving asks whether fingerprint is usable.
        save(none, "localhost:2")
        // Reaching the connection error shows that saving goes on despite the missing service.
        waitFor("the connection error") { dialog(none, "ConnectionErrorDialog") != null }
    }

    @Test
    fun aServerThatFailsWhileTheScreenIsAwayShowsTheErrorOnReturn() {
        acceptedEula()
        Harness.saveServer(server)
        val activity = Harness.start(ConfigurationActivity::class.java)

        save(activity, "localhost:1")
        // The activity is stopped right after saving, so the server's answer comes while it is in
        // the background.
        Harness.controller(activity).pause().stop()
        // The progress view going away marks that the answer was handled.
        waitFor("the answer") { activity.findViewById<View>(R.id.progress).visibility == View.GONE }

        Harness.controller(activity).restart().resume()
        assertTrue(dialog(activity, "ConnectionErrorDialog")!!.isShowing)
        assertEquals(server.baseUrl, string(R.string.api_url_tag))
    }

    @Test
    fun eulaAcceptStoresItAndCancelFinishes() {
        val first = Harness.start(ConfigurationActivity::class.java)
        val eula = first.supportFragmentManager.findFragmentByTag("EulaDialog") as DialogFragment
        // The agreement's text arrives after the dialog appears, hence the wait before any button
        // is pressed.
        waitFor("the agreement's text") { eula.view!!.findViewById<TextView>(R.id.textView).text.startsWith("END USER LICENSE") }
        eula.view!!.findViewById<View>(R.id.cancelButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(first.isFinishing)
        // Cancel finishes the screen and leaves the acceptance flag unstored, so the next start
        // shows the agreement again.
        assertFalse(prefs.getBoolean(app.getString(R.string.eula_accepted), false))

        val second = Harness.start(ConfigurationActivity::class.java)
        (second.supportFragmentManager.findFragmentByTag("EulaDialog") as DialogFragment)
            .view!!.findViewById<View>(R.id.acceptButton).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(prefs.getBoolean(app.getString(R.string.eula_accepted), false))
        assertFalse(second.isFinishing)

        // The third-party notices open in a dialog fragment of their own, whose text also arrives
        // after it is shown.
        second.findViewById<View>(R.id.thirdPartyNoticesButton).performClick()
        ShadowLooper.idleMainLooper()
        val notices = second.supportFragmentManager.findFragmentByTag("ThirdPartyNoticeDialog") as DialogFragment
        waitFor("the notices' text") { notices.view!!.findViewById<TextView>(R.id.textView).text.startsWith("THIRD-PARTY NOTICES") }
    }
}
