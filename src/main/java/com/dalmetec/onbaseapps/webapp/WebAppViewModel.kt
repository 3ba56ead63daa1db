/*
 * Passes session state from SessionRepository to WebAppActivity: app list and token LiveData, the
 * reauth return URL, clearing the session, and logout. It keeps no state of its own.
 */
package com.dalmetec.onbaseapps.webapp

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.dalmetec.onbaseapps.session.SessionRepository

import javax.inject.Inject

class WebAppViewModel @Inject constructor(
        private val repository: SessionRepository
) : ViewModel() {

    fun getAppList(): LiveData<List<String>> = repository.appList
    fun getToken(): LiveData<String> = repository.token

    var reauthReturnUrl: String?
        get() = repository.reauthReturnUrl
        set(value) { repository.reauthReturnUrl = value }

    fun clearSession() = repository.clearSession()

    fun logout() = repository.logout()
}
