package com.dalmetec.minotaurInterface

import java.io.IOException

/**
 * The IMinotaurPlugin interface represents the requirement that each plugin
 * must implement to properly take part of the plugin bridge.
 */
interface IMinotaurPlugin {

    // region Public Abstract Properties

    /**
     * Retrieve the namespace requirement that each plugin must meet to be usable within the bridge.
     */
    val namespace : String

    /**
     * Retrieve the required plugins js
     */
    @get:Throws(IOException::class)
    val script: String

    // endregion

    // region Public IMinotaurPlugin Inteface Methods

    /**
     * On attaching the plugin to the [AbstractMinotaurNativeBridge] this method is invoked.
     *
     * @param bridge - The [AbstractMinotaurNativeBridge] to attach to
     */
    fun onAttach(bridge: AbstractMinotaurNativeBridge)

    // endregion

    // region Builder Interface

    /**
     * The IMinotaurPlugin.Builder interface provides necessary functions
     * to instantiate a [IMinotaurPlugin]
     */
    interface Builder {

        // region Public Plugin Builder Inteface Methods

        /**
         * Builds the plugin for the given data fragment.
         *
         * @param fragment - The dataFragment for the builder to access to pull WebView from.
         */
        fun build(fragment: AbstractMinotaurDataFragment) : IMinotaurPlugin

        // endregion
    }

    /**
     * Intent key for a plugin's namespace, matching the namespace getResultForPlugin looks results
     * up by. Every plugin shares this one value, so any change must be made wherever it is written
     * and read.
     */
    companion object {

        // region Static Constants

        const val INTENT_KEY = "PLUGIN_NAMESPACE"

        // endregion
    }

    // endregion
}
