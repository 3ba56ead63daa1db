/*
 * Treats the user as authenticated whenever the repository's token holds a non-null current value.
 */
package com.dalmetec.onbaseapps.mobilepop

import android.arch.lifecycle.ViewModel

import com.dalmetec.onbaseapps.session.SessionRepository

import javax.inject.Inject

class MobilePopViewModel @Inject constructor(private val repository: SessionRepository) : ViewModel() {

    val isAuthenticated: Boolean
        get() = repository.token.value != null
}
