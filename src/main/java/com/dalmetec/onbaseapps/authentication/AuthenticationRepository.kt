/*
 * Passes fingerprint checks, scan control and reauth-token storage straight through to the
 * injected FingerprintAuthenticationService, with one added rule: turning fingerprint sign-in off
 * also clears the stored reauth token. The ViewModel reaches the service only through these
 * methods.
 */
package com.dalmetec.onbaseapps.authentication

import android.hardware.fingerprint.FingerprintManager
import com.dalmetec.onbaseapps.di.NetworkScope
import javax.inject.Inject

/**
 * Allows for the [AuthenticationViewModel] to access data from the [FingerprintAuthenticationService].
 */
@NetworkScope
class AuthenticationRepository @Inject constructor(
    private val fingerprintAuthenticationService: FingerprintAuthenticationService
) {
    fun isFingerprintHardwareDetected(): Boolean =
        fingerprintAuthenticationService.isFingerprintHardwareDetected()

    fun isFingerprintAvailable(): Boolean =
        fingerprintAuthenticationService.isFingerprintAvailable()

    fun isFingerprintEnabled(): Boolean =
        fingerprintAuthenticationService.isFingerprintEnabled()

    fun setFingerprintEnabled(value: Boolean) {
        fingerprintAuthenticationService.setFingerprintEnabled(value)

        // Disabling clears the stored reauth token so none is left behind once the setting is off;
        // enabling leaves any existing token untouched.
        if (!value) fingerprintAuthenticationService.clearReauthToken()
    }

    fun isFingerprintEnrolled(): Boolean =
        fingerprintAuthenticationService.isFingerprintEnrolled()

    fun startFingerprintScan(callback: FingerprintManager.AuthenticationCallback) =
        fingerprintAuthenticationService.startFingerprintScan(callback)

    fun cancelFingerprintScan() =
        fingerprintAuthenticationService.cancelFingerprintScan()

    /**
     * The callback gets the stored token or null and is forwarded to the service's getReauthToken
     * unchanged, so when it runs is up to the service.
     */
    fun retrieveReauthToken(callback: (String?) -> Unit) =
        fingerprintAuthenticationService.getReauthToken(callback)

    /**
     * A null token or expiration time is forwarded as it is, and the callback receives the
     * service's Boolean result.
     */
    fun storeReauthToken(token: String?, expirationTime: Long?, callback: (Boolean) -> Unit) =
        fingerprintAuthenticationService.storeReauthToken(token, expirationTime, callback)
}
