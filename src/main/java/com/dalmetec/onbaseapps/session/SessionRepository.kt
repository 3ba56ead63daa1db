/*
 * Keeps the signed-in session: the current token as LiveData, the user it belongs to, cached web
 * views, the app list and a once-a-minute heartbeat. Each request sends the token with a "token "
 * prefix. Every request except logout goes through AuthenticatedServiceCallback, which clears the
 * session on 401 and otherwise passes a token from the Authorization header to updateToken.
 * updateToken, scheduleHeartbeat and the token observer keep at most one timer task running, and
 * only while a token is set. clearSession and logout tear that state down.
 */
package com.dalmetec.onbaseapps.session

import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.util.Base64
import com.dalmetec.minotaur.onbaseappsplugin.OnBaseAppsPlugin
import com.dalmetec.minotaurInterface.AbstractMinotaurWebView
import com.dalmetec.minotaurInterface.IMinotaurWebViewRepository
import com.dalmetec.onbaseapps.common.FileUtility
import com.dalmetec.onbaseapps.common.LogUtility
import com.dalmetec.onbaseapps.di.NetworkScope
import com.dalmetec.onbaseapps.network.ApiService
import com.dalmetec.onbaseapps.network.ReauthTokenResponse
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@NetworkScope
class SessionRepository @Inject constructor(
    private val application: Application,
    private val service: ApiService
): IMinotaurWebViewRepository {

    companion object {
        private const val AUTHORIZATION = "Authorization"
        private const val TOKEN_PREFIX = "token "
        private const val USER_ID = "UserID"
        private const val SUCCESS = 200
        private const val UNAUTHORIZED = 401
        /**
         * Milliseconds, used both as the first delay and as the period of the heartbeat timer, so
         * one heartbeat a minute.
         */
        private const val HEARTBEAT_INTERVAL: Long = 60000
    }

    /**
     * User of the current token; updateToken compares against it to tell a new user from a
     * refreshed token for the same user.
     */
    private var userId: Int? = null
    var reauthReturnUrl: String? = null

    private val mutableNetworkError: MutableLiveData<String> = MutableLiveData()

    /**
     * Filled through the IMinotaurWebViewRepository methods; emptied when the user changes or on
     * logout, so one user's pages are not reused for another.
     */
    private val webViewMap = HashMap<Any?, AbstractMinotaurWebView>()

    private val mutableToken: MutableLiveData<String> = MutableLiveData()
    val token: LiveData<String>
        get() = mutableToken

    fun setToken(token: String?) {
        mutableToken.value = token
    }

    /**
     * Called with each token the server returns. A changed user id drops the cached web views and
     * the return URL before the loop below, so plugins hear of the new session only in web views
     * kept for the same user: 7 then 7 notifies them, 7 then 8 notifies none. An unreadable token
     * gives null, and null then null counts as the same user.
     */
    fun updateToken(token: String) {
        setToken(token)
        val userId = getUserId(token)
        if (userId != this.userId) {
            webViewMap.clear()
            reauthReturnUrl = null
        }
        this.userId = userId
        // Does nothing while a task already exists.
        scheduleHeartbeat()

        webViewMap.forEach {
            val plugins = it.value.nativeBridge?.getPlugins()
            if (plugins != null) {
                val plugin = plugins[OnBaseAppsPlugin.NAMESPACE] as OnBaseAppsPlugin

                plugin.onNewSession(token)
            }
        }
    }

    /**
     * The token is Base64 text of a JSON object. Returns null when the token is not Base64, or that
     * text is not JSON or has no integer UserID.
     */
    private fun getUserId(token: String): Int? {
        try {
            val decoded = String(Base64.decode(token, Base64.DEFAULT))
            val json = JSONObject(decoded)
            return json.getInt(USER_ID)
        } catch (e: JSONException) {
            LogUtility.writeError(e)
        } catch (e: IllegalArgumentException) {
            LogUtility.writeError(e)
        }

        return null
    }

    override fun getWebView(key: Any?): AbstractMinotaurWebView? {
        return webViewMap[key]
    }

    override fun cacheWebView(key: Any?, webView: AbstractMinotaurWebView) {
        webViewMap[key] = webView
    }

    private val mutableAppList: MutableLiveData<List<String>> = MutableLiveData()
    val appList: LiveData<List<String>>
        get() = mutableAppList

    /**
     * Does nothing without a token. A non-200 response leaves the old list in place; only a
     * transport failure posts to networkError.
     */
    fun retrieveAppList() {
        mutableToken.value?.let { token ->
            service.getApps("$TOKEN_PREFIX$token").enqueue(object: AuthenticatedServiceCallback<List<String>>(){
                override fun onResponse(call: Call<List<String>>?, response: Response<List<String>>?) {
                    super.onResponse(call, response)
                    if (response?.code() == SUCCESS) {
                        mutableAppList.value = response.body()
                    }
                }

                override fun onFailure(call: Call<List<String>>?, t: Throwable?) {
                    mutableNetworkError.value = t?.localizedMessage
                }
            })
        }
    }

    val networkError: LiveData<String>
        get() = mutableNetworkError

    /**
     * Resets to null so observers stop seeing the last message.
     */
    fun clearNetworkError() {
        mutableNetworkError.value = null
    }

    /**
     * The callback gets the new reauth token and its expiration on 200, and (null, null) on any
     * other code or on failure; a 401 also clears the session first.
     */
    fun updateReauthToken(reauthToken: String?, callback: (String?, Long?) -> Unit) {
        service.getReauthToken("$TOKEN_PREFIX$reauthToken").enqueue(object: AuthenticatedServiceCallback<ReauthTokenResponse>(){
            override fun onResponse(call: Call<ReauthTokenResponse>?, response: Response<ReauthTokenResponse>?) {
                super.onResponse(call, response)
                if (response?.code() == SUCCESS) {
                    callback(response.body()?.obidptok, response.body()?.expirationTime)
                } else {
                    callback(null, null)
                }
            }

            override fun onFailure(call: Call<ReauthTokenResponse>?, t: Throwable?) {
                callback(null, null)
            }
        })
    }

    fun heartbeat() {
        mutableToken.value?.let { token ->
            service.heartbeat("$TOKEN_PREFIX$token").enqueue(object : AuthenticatedServiceCallback<Void>() {
                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    //do nothing
                }

            })
        }
    }

    /**
     * Reports true on 200, and false on a transport failure or when no token is set. Any other
     * code, including a 401 that clears the session, calls back nothing.
     */
    fun checkSession(callback: (Boolean) -> Unit) {
        mutableToken.value?.let { token ->
            service.heartbeat("$TOKEN_PREFIX$token").enqueue(object : AuthenticatedServiceCallback<Void>() {
                override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                    super.onResponse(call, response)
                    if (response?.code() == SUCCESS) {
                        callback(true)
                    }
                }

                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    callback(false)
                }
            })
        } ?: callback(false)
    }

    /**
     * Because the token is nulled first, the heartbeat() inside cancelHeartbeat finds no token and
     * sends nothing.
     */
    fun clearSession() {
        mutableToken.value = null
        mutableAppList.value = null
        cancelHeartbeat()
    }

    /**
     * The token is read for the request before clearSession nulls it. A plain Callback is used, so
     * the reply neither clears nor replaces the token, and local state is wiped without waiting
     * for the server.
     */
    fun logout() {
        //remove token from server
        mutableToken.value?.let { token ->
            service.logout("$TOKEN_PREFIX$token").enqueue(object : Callback<Void> {
                override fun onFailure(call: Call<Void>?, t: Throwable?) {
                    //do nothing
                }

                override fun onResponse(call: Call<Void>?, response: Response<Void>?) {
                    //do nothing
                }
            })
        }

        //clear local file cache
        FileUtility.cleanInternalTempFileCache(application)

        clearSession()

        webViewMap.clear()
        reauthReturnUrl = null
        // With no user remembered, the next updateToken treats any user as new.
        userId = null
    }

    /**
     * Runs on the timer's thread and stops itself once the token is gone, rather than sending
     * requests without one.
     */
    private inner class HeartbeatTask: TimerTask() {
        override fun run() {
            if (mutableToken.value == null) {
                cancel()
                heartbeatTask = null
            } else {
                heartbeat()
            }
        }
    }

    /**
     * Registered with observeForever in scheduleHeartbeat; stops the task as soon as the token
     * becomes null, without waiting for the next tick.
     */
    private val observer = Observer<String> { token ->
        if (token == null) {
            heartbeatTask?.cancel()
            heartbeatTask = null
        }
    }

    private val timer = Timer(javaClass.name)
    private var heartbeatTask: HeartbeatTask? = null
    /**
     * At most one task runs, and only while a token is set. A fresh HeartbeatTask is built each
     * time because a cancelled TimerTask can't be scheduled again.
     */
    fun scheduleHeartbeat() {
        if (heartbeatTask == null) {
            mutableToken.value?.let {
                mutableToken.observeForever(observer)
                heartbeatTask = HeartbeatTask()
                // First beat after 60 s, then every 60 s.
                timer.scheduleAtFixedRate(heartbeatTask, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL)
            }
        }
    }

    fun cancelHeartbeat() {
        heartbeatTask?.cancel()
        heartbeatTask = null
        mutableToken.removeObserver(observer)
        // Sends one last heartbeat right away if a token is still set.
        heartbeat()
    }

    /**
     * Subclasses call super.onResponse first, so session handling runs before their own checks.
     */
    private abstract inner class AuthenticatedServiceCallback<T> : Callback<T> {

        override fun onResponse(call: Call<T>?, response: Response<T>?) {
            // A 401 ends the session: the token and the app list become null and the heartbeat
            // stops.
            if (response?.code() == UNAUTHORIZED) {
                clearSession()
            } else {
                response?.let {
                    // A header "token abc" gives "abc". A header without the prefix is passed
                    // whole, since substringAfter returns the full string when the delimiter is
                    // absent. No header leaves the token unchanged.
                    val token = response.headers()?.get(AUTHORIZATION)?.substringAfter(TOKEN_PREFIX)
                    token?.let { updateToken(token) }
                }
            }
        }
    }
}
