package com.dalmetec.onbaseapps.applist

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.dalmetec.onbaseapps.session.SessionRepository

import javax.inject.Inject

/**
 * View Model for the [AppListActivity].
 * @param repository Session Repository.
 */
class AppListViewModel
/**
 * Every property reads through to the repository on each access. Nothing is cached in this view
 * model.
 */
@Inject constructor(private val repository: SessionRepository) : ViewModel() {

    //Retrieve app list from repository.
    val appList: LiveData<List<String>>
        get() = repository.appList

    //Retrieve token from repository.
    val token: LiveData<String>
        get() = repository.token

    //Determine if a network error occurred.
    val networkError: LiveData<String>
        get() = repository.networkError

    //retrieve the App URL to launch upon Successful return from Authentication.
    var reauthReturnUrl: String?
        get() = repository.reauthReturnUrl
        set(value) {
            // Written straight to the repository, so the value is visible to any other holder of
            // it.
            repository.reauthReturnUrl = value
        }

    /**
     * Make a call to retrieve the App List.
     */
    fun retrieveAppList(){
        repository.retrieveAppList()
    }

    /**
     * Clear the Session.
     */
    fun clearSession(){
        repository.clearSession()
    }

    /**
     * Clear any network errors.
     */
    fun clearNetworkError(){
        repository.clearNetworkError()
    }

    /**
     * Log the App out of its session.
     */
    fun logout() {
        repository.logout()
    }
}
