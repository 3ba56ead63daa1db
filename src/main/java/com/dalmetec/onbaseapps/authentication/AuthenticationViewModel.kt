/*
 * Exposes the fingerprint settings and scan control from AuthenticationRepository, and the session
 * token from SessionRepository, to the authentication screen. The activity observes getToken and
 * calls setToken when the web view delivers a token. updateReauthToken chains both repositories:
 * it picks a token, gets a reauth token and expiration time from the session repository, stores
 * them through the authentication repository, and reports the result through the callback.
 */
package com.dalmetec.onbaseapps.authentication

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.hardware.fingerprint.FingerprintManager
import com.dalmetec.onbaseapps.session.SessionRepository
import javax.inject.Inject

/**
 * Exposes the fingerprint state and the session token to the authentication screen.
 */
class AuthenticationViewModel @Inject constructor(
    private val sessionRepository: SessionRepository,
    internal val authenticationRepository: AuthenticationRepository
) :
    ViewModel() {

    fun isFingerprintAvailable(): Boolean =
        authenticationRepository.isFingerprintAvailable()

    fun isFingerprintEnabled(): Boolean =
        authenticationRepository.isFingerprintEnabled()

    /**
     * Turning this off also clears the stored reauth token, because the repository adds that step.
     */
    fun setFingerprintEnabled(value: Boolean) =
        authenticationRepository.setFingerprintEnabled(value)

    fun isFingerprintEnrolled(): Boolean =
        authenticationRepository.isFingerprintEnrolled()

    /**
     * The value stays null until a token is set, and the activity's observer skips null values.
     */
    fun getToken(): LiveData<String> =
        sessionRepository.token

    fun setToken(token: String) =
        sessionRepository.setToken(token)

    fun startFingerprintScan(callback: FingerprintManager.AuthenticationCallback) =
        authenticationRepository.startFingerprintScan(callback)

    fun cancelFingerprintScan() =
        authenticationRepository.cancelFingerprintScan()

    /**
     * Uses the current session token when there is one. Otherwise it first fetches the stored
     * reauth token through a callback, which may itself be null, and goes on with that. The
     * caller's callback runs only at the end of the chain.
     */
    fun updateReauthToken(callback: (Boolean) -> Unit) {
        if (getToken().value == null) {
            authenticationRepository.retrieveReauthToken { updateReauthToken(it, callback) }
        } else {
            updateReauthToken(getToken().value, callback)
        }
    }

    /**
     * Passes the token to the session repository, then stores the reauth token and expiration time
     * it reports. The Boolean from storing goes back to the caller.
     */
    private fun updateReauthToken(token: String?, callback: (Boolean) -> Unit) {
        sessionRepository.updateReauthToken(token) { reauthToken, expirationTime ->
            authenticationRepository.storeReauthToken(reauthToken, expirationTime, callback)
        }
    }
}
