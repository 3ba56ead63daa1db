package com.dalmetec.onbaseapps.network

/**
 * Configuration objects
 */

class ConfigurationResponse(
        var identityProvider: String?,
        var workViewPicker: String?)
