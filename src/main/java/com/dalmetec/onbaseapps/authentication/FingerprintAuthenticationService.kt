/*
 * Exposes fingerprint checks, a user on/off preference and an encrypted reauthentication token
 * with an expiry in seconds, kept in the default shared preferences. Storing and reading the token
 * runs CryptoService encryption and decryption on AsyncTask background threads under one key
 * alias, and results reach the caller through callbacks from onPostExecute. Checking availability,
 * disabling fingerprint or failing to encrypt clears the token. isFingerprintEnrolled returns true
 * only when the KeyStore holds the alias and a stored token has not yet expired.
 */
package com.dalmetec.onbaseapps.authentication

import android.annotation.SuppressLint
import android.app.Application
import android.app.KeyguardManager
import android.content.SharedPreferences
import android.hardware.fingerprint.FingerprintManager
import android.os.AsyncTask
import android.preference.PreferenceManager
import com.dalmetec.fingerprintauthentication.module.FingerprintModule
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.crypto.CryptoService
import java.security.KeyStore
import javax.inject.Inject

class FingerprintAuthenticationService @Inject constructor(
        private val application: Application,
        private val cryptoService: CryptoService
) {

    private val fingerprintModule: FingerprintModule = FingerprintModule()

    /**
     * The getter fetches the default preferences again on each access, so every read and write
     * here goes to the same preference file.
     */
    private val sharedPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(application)

    fun isFingerprintHardwareDetected(): Boolean{
        val fingerprintManager = application.getSystemService(FingerprintManager::class.java)
        // A missing FingerprintManager leaves a null, and comparing with true turns that null into
        // false.
        return fingerprintManager?.isHardwareDetected == true
    }

    fun isFingerprintAvailable(): Boolean{
        // Both the module check and a secure lock screen are needed, and on failure the token is
        // removed, so isFingerprintEnrolled reports false until a new token is stored.
        val isAvailable = fingerprintModule.isFingerprintAvailable(application) && application.getSystemService(KeyguardManager::class.java).isKeyguardSecure
        if(!isAvailable){
            clearReauthToken()
        }
        return isAvailable
    }

    fun isFingerprintEnabled(): Boolean {
        // Without a stored value, fingerprint counts as enabled.
        return sharedPreferences.getBoolean(application.getString(R.string.fingerprint_enabled_tag), true)
    }

    @SuppressLint("ApplySharedPref")
    fun setFingerprintEnabled(enabled: Boolean) {
        // commit writes before returning, so a read right after sees the new value.
        sharedPreferences.edit().putBoolean(application.getString(R.string.fingerprint_enabled_tag), enabled).commit()
        if (!enabled) {
            clearReauthToken()
        }
    }

    /**
     * Returns true if the key for fingerprint authentication
     * exists in Android KeyStore and an unexpired reauth token is stored
     */
    fun isFingerprintEnrolled(): Boolean{
        val keystore = KeyStore.getInstance(ANDROID_KEY_STORE)
        // The Android KeyStore must be loaded, with a null parameter, before entries can be
        // queried.
        keystore.load(null)

        // The expiry is in seconds and the clock is in milliseconds: a stored 1000 against 1000500
        // ms gives 1000 >= 1000, so it still counts; a missing expiry reads as 0 and fails.
        return keystore.isKeyEntry(FINGERPRINT_AUTH_KEY)
                && sharedPreferences.getString(application.getString(R.string.fingerprint_token_tag), null) != null
                && sharedPreferences.getLong(application.getString(R.string.fingerprint_token_expiration_tag), 0) >= (System.currentTimeMillis() / 1000)
    }

    fun startFingerprintScan(callback: FingerprintManager.AuthenticationCallback){
        fingerprintModule.authenticate(callback, application)
    }

    fun cancelFingerprintScan(){
        fingerprintModule.cancelAuthentication()
    }

    fun getReauthToken(callback: (token: String?) -> Unit){
        val encryptedToken = sharedPreferences.getString(application.getString(R.string.fingerprint_token_tag), null)
        if(encryptedToken != null) {
            // Decryption runs off the main thread, and the callback then gets the plaintext, or
            // null if decryption returned null.
            DecryptTokenTask(cryptoService, callback).execute(encryptedToken)
        }
        else {
            // With no stored token, the callback runs at once, on the calling thread.
            callback(null)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun storeReauthToken(token: String?, expirationTime: Long?, callback: (success: Boolean) -> Unit){
        if(token != null && expirationTime != null) {
            // The callback reports false when encryption returned null and the token was cleared,
            // as for a missing token or expiration.
            EncryptTokenTask(cryptoService) { encryptedToken ->
                if(encryptedToken != null) {
                    // The token and its expiry are written in one commit, so neither is stored
                    // without the other.
                    sharedPreferences.edit()
                            .putString(application.getString(R.string.fingerprint_token_tag), encryptedToken)
                            .putLong(application.getString(R.string.fingerprint_token_expiration_tag), expirationTime)
                            .commit()
                }
                else {
                    clearReauthToken()
                }
                callback(encryptedToken != null)
            }.execute(token)
        }
        else {
            clearReauthToken()
            // A missing token or expiry reports false at once, without starting a task.
            callback(false)
        }
    }

    @SuppressLint("ApplySharedPref")
    fun clearReauthToken(){
        // Removing both keys together makes isFingerprintEnrolled and getReauthToken see no token.
        sharedPreferences.edit()
                .remove(application.getString(R.string.fingerprint_token_tag))
                .remove(application.getString(R.string.fingerprint_token_expiration_tag))
                .commit()
    }

    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        /**
         * The same alias names the KeyStore entry checked for enrollment and the key CryptoService
         * uses to encrypt and decrypt the token.
         */
        private const val FINGERPRINT_AUTH_KEY = "FingerprintAuthentication"

        private class EncryptTokenTask(
                private val cryptoService: CryptoService,
                private val callback: (encryptedToken: String?) -> Unit
        ): AsyncTask<String, Unit, String>(){

            override fun doInBackground(vararg params: String?): String? {
                // Callers pass exactly one token to execute, so first() picks it.
                val token = params.first()
                return cryptoService.encryptString(FINGERPRINT_AUTH_KEY, token)
            }

            override fun onPostExecute(result: String?) {
                // onPostExecute runs on the main thread, so the callback passed to
                // storeReauthToken runs there.
                callback(result)
            }
        }

        private class DecryptTokenTask(
                private val cryptoService: CryptoService,
                private val callback: (decryptedToken: String?) -> Unit
        ): AsyncTask<String, Unit, String>(){

            override fun doInBackground(vararg params: String?): String? {
                val token = params.first()
                return cryptoService.decryptString(FINGERPRINT_AUTH_KEY, token)
            }

            override fun onPostExecute(result: String?) {
                callback(result)
            }
        }
    }

}
