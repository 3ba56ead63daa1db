/*
 * Covers the app's content while it is in the background. Going there shows the cover and stops
 * the heartbeat; coming back restarts it and hides the cover once checkSession calls back, with
 * either result, or the token LiveData delivers a value.
 */
package com.dalmetec.onbaseapps.session

import android.arch.lifecycle.Observer
import com.dalmetec.coverview.CoverViewManager
import com.dalmetec.coverview.ICoverViewListener
import javax.inject.Inject

class BackgroundListener @Inject constructor(private val repository: SessionRepository): ICoverViewListener {

    /**
     * Unregisters itself after one delivery, so each return to the foreground hides the cover
     * once.
     */
    private var observer: Observer<String> = Observer {
        CoverViewManager.instance.hideCoverView()
        repository.token.removeObserver(observer)
    }

    override fun onApplicationBackground() {
        CoverViewManager.instance.showCoverView()
        repository.cancelHeartbeat()
    }

    override fun onApplicationForeground() {
        repository.scheduleHeartbeat()
        repository.token.observeForever(observer)
        repository.checkSession {
            CoverViewManager.instance.hideCoverView()
            repository.token.removeObserver(observer)
        }
    }

    override fun shouldShowCoverViewAutomatically(): Boolean {
        return false
    }

    override fun shouldHideCoverViewAutomatically(): Boolean {
        return false
    }
}
