/*
 * Callbacks that let the app veto automatic cover changes and hear foreground/background changes.
 */
package com.dalmetec.coverview

interface ICoverViewListener {
    fun shouldShowCoverViewAutomatically() : Boolean

    fun shouldHideCoverViewAutomatically() : Boolean

    fun onApplicationForeground()
    fun onApplicationBackground()
}
