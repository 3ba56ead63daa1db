/*
 * Gives ConfigurationActivity one object for fingerprint settings and configuration retrieval.
 * Each call passes unchanged to AuthenticationRepository or ConfigurationRepository, and the class
 * holds no state of its own.
 */
package com.dalmetec.onbaseapps.configuration

import android.arch.lifecycle.ViewModel

import com.dalmetec.onbaseapps.authentication.AuthenticationRepository
import com.dalmetec.onbaseapps.network.ConfigurationResponse

import javax.inject.Inject

class ConfigurationViewModel @Inject
constructor(private val configurationRepository: ConfigurationRepository, private val authenticationRepository: AuthenticationRepository) : ViewModel() {

    fun isFingerprintHardwareDetected(): Boolean = authenticationRepository.isFingerprintHardwareDetected()

    fun isFingerprintAvailable(): Boolean = authenticationRepository.isFingerprintAvailable()

    fun isFingerprintEnabled(): Boolean = authenticationRepository.isFingerprintEnabled()

    fun setFingerprintEnabled(value: Boolean) = authenticationRepository.setFingerprintEnabled(value)

    // The callback goes straight to the repository and runs whenever the network call ends.
    fun retrieveConfiguration(url: String, callback: (ConfigurationResponse?) -> Unit) = configurationRepository.retrieveConfiguration(url, callback)
}
