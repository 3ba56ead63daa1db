package com.dalmetec.onbaseapps

import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.preference.PreferenceManager
import android.support.v4.app.FragmentActivity
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebView
import com.dalmetec.onbaseapps.applist.AppListActivity
import com.dalmetec.onbaseapps.applist.AppListViewModel
import com.dalmetec.onbaseapps.authentication.AuthenticationActivity
import com.dalmetec.onbaseapps.webapp.WebAppActivity
import com.dalmetec.stubs.AndroidKeyStoreProvider
import com.dalmetec.stubs.StandInServer
import java.security.Security
import org.json.JSONObject
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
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

    private val running = ArrayList<ActivityController<out Activity>>()

    /** Starts an activity, as the system does once the activities that finished have ended. */
    fun <T : Activity> start(type: Class<T>, intent: Intent = Intent(app, type)): T {
        running.removeAll { it.get().application !== app || it.get().isDestroyed }
        running.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy() }
        return Robolectric.buildActivity(type, intent).setup().also { running.add(it) }.get()
    }

    fun controller(activity: Activity) = running.first { it.get() === activity }

    /**
     * Starts the next activity that the app started, as the system would: FLAG_ACTIVITY_CLEAR_TOP
     * first ends the running instances of that activity.
     */
    fun <T : Activity> startNext(type: Class<T>): T {
        val next = shadowOf(app).nextStartedActivity
        assertTrue("expected ${type.simpleName}, got ${next?.component}", next?.component?.className == type.name)
        if (next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            running.filter { it.get().javaClass == type && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        }
        return start(type, next)
    }

    /** The session token that the app's session repository holds. */
    fun token(activity: FragmentActivity): String? = ViewModelProviders.of(activity,
        activity.javaClass.getField("viewModelFactory").get(activity) as ViewModelProvider.Factory)
        .get(AppListViewModel::class.java).token.value

    /**
     * Plays the browser for the sign-in page that the web view loaded, since Robolectric's WebView
     * renders nothing: fetches it from the stand-in, signs in there, finishes the page load through
     * the app's web view client and hands the page's login-authToken to the `auth` interface, as
     * the script that the client injects does.
     */
    fun signInOnPage(webView: WebView, user: String = "alice", password: String = "alice-password") {
        val http = OkHttpClient()
        val form = http.newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute().body()!!.string()
        val action = Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1]
        val body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "username=$user&password=$password")
        val page = http.newCall(Request.Builder().url(action).post(body).build()).execute().body()!!.string()
        pageLoaded(webView, action)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:window.auth.extractToken("))
        extractToken(webView, Regex("data-authtoken=\"([^\"]*)\"").find(page)?.groupValues?.get(1) ?: return)
    }

    /** The browser's part of a page load: the app's web view client hears it start and finish. */
    fun pageLoaded(webView: WebView, url: String) {
        shadowOf(webView).webViewClient.onPageStarted(webView, url, null)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
    }

    fun extractToken(webView: WebView, token: String) {
        val auth = shadowOf(webView).getJavascriptInterface("auth")
        auth.javaClass.getDeclaredMethod("extractToken", String::class.java).apply { isAccessible = true }.invoke(auth, token)
        ShadowLooper.idleMainLooper()
    }

    /** Signs in through the app as a user does (App List, Sign-in, a token) and gives the App List, its list arrived. */
    fun signedIn(server: StandInServer, user: String = "alice"): AppListActivity {
        saveServer(server)
        start(AppListActivity::class.java)
        val auth = startNext(AuthenticationActivity::class.java)
        ShadowLooper.idleMainLooper()
        extractToken(auth.minotaurDataFragment!!.webView!!, server.signIn(user, "$user-password")!!)
        return appListOpened()
    }

    /** The App List that the app opened, once its list arrived, so that no answer is left in flight. */
    fun appListOpened(): AppListActivity = startNext(AppListActivity::class.java).also { list ->
        waitFor("the app list") { list.getAppUrls().isNotEmpty() }
    }

    fun openApp(appUrl: String): WebAppActivity =
        start(WebAppActivity::class.java, Intent(app, WebAppActivity::class.java).putExtra(app.getString(R.string.app_url_tag), appUrl))

    /** The page a web view shows once the delayed load has run. */
    fun loadedUrl(webView: WebView): String {
        ShadowLooper.idleMainLooper()
        return shadowOf(webView).lastLoadedUrl
    }

    /** A link that the page follows, as the browser hands it to the app's web view client. */
    fun follow(webView: WebView, url: String): Boolean {
        @Suppress("DEPRECATION")
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)
    }

    /** The page's handshake: the prompt that the chrome client answers with the bridge's secret. */
    fun handshake(webView: WebView): String {
        val result = JsPromptResult(JsResult.ResultReceiver { })
        assertTrue(shadowOf(webView).webChromeClient.onJsPrompt(webView, "", "", "minotaur_initialize", result))
        return JSONObject(result.stringResult).getString("secret")
    }

    /** A GET to the stand-in with a token, as the app sends it; gives the status code. */
    fun get(url: String, token: String): Int = OkHttpClient().newCall(Request.Builder().url(url)
        .header("Authorization", "token $token").build()).execute().use { it.code() }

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
