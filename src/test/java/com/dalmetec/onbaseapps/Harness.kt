package com.dalmetec.onbaseapps

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.preference.PreferenceManager
import com.dalmetec.stubs.AndroidKeyStoreProvider
import com.dalmetec.stubs.StandInServer
import java.security.Security
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadows.ShadowLooper

/** What the tests share: the stand-in server and keystore, and the host's part of a phone. */
object Harness {
    val app: OnBaseAppsApplication get() = RuntimeEnvironment.getApplication() as OnBaseAppsApplication
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    fun startServer(): StandInServer {
        Security.addProvider(AndroidKeyStoreProvider())
        return StandInServer().start()
    }

    /** Saves the server as ConfigurationActivity does, and points the network component at it. */
    fun saveServer(server: StandInServer) {
        prefs.edit().putString(app.getString(R.string.api_url_tag), server.baseUrl)
            .putString(app.getString(R.string.idp_url_tag), server.baseUrl + "login/")
            .putString(app.getString(R.string.app_list_url_tag), server.baseUrl + "applist/")
            .putBoolean(app.getString(R.string.eula_accepted), true).commit()
        app.updateServerUrl(server.baseUrl)
    }

    /** Runs the main looper until the condition holds; answers from the server come on it. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue("timed out waiting for $what", condition())
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Starts the next activity that the app started, as the system would. */
    fun <T : Activity> startNext(type: Class<T>): T {
        val next = shadowOf(app).nextStartedActivity
        assertTrue("expected ${type.simpleName}, got ${next?.component}", next?.component?.className == type.name)
        return start(type, next)
    }

    /** Fingerprint hardware, with or without an enrolled finger, the permission and a secure keyguard. */
    fun fingerprint(hardware: Boolean, enrolled: Boolean) {
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java)).apply {
            setIsHardwareDetected(hardware)
            setDefaultFingerprints(if (enrolled) 1 else 0)
        }
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
    }
}
