/*
 * Puts a full-screen coloured view over the app's content when the app goes to the background, and
 * removes it when an activity resumes. It also sets the window flag that blocks screenshots. It
 * registers itself for the lifecycle callbacks of every activity in the application. It counts
 * started activities and keeps a weak reference to the last one started. For example, pressing
 * Home with one activity open shows the cover on pause, reports background on stop, reports
 * foreground on the next start and hides the cover on resume. The listener can stop the automatic
 * show or hide, and `initialize` must be called before `instance`.
 */
package com.dalmetec.coverview

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import java.lang.ref.WeakReference

class CoverViewManager private constructor(app: Application) : Application.ActivityLifecycleCallbacks {
    /** CoverView Id */
    private var _coverViewId = -1

    /** CoverView listener set by developer */
    private var _listener: ICoverViewListener? = null

    /** Last started activity, used to show and hide the CoverView in the activity lifecycle cycle callbacks */
    private var _lastStartedActivity: WeakReference<Activity>? = null

    /** Whether the app went to the background, used to send a foreground callback when an activity is started again */
    private var _isInBackground = false

    /** Number of activities started, used to make sure app is leaving the app when onPause is called */
    private var _numActivitiesStarted = 0

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun isCoverViewShowing() : Boolean {
        // Checks only the last started activity, so this is false when no activity is tracked or
        // it has been garbage collected.
        return _lastStartedActivity?.get()?.findViewById<View>(_coverViewId) != null
    }

    fun showCoverView() {
        _lastStartedActivity?.get()?.let { showCoverView(it) }
    }

    fun hideCoverView() {
        _lastStartedActivity?.get()?.let { hideCoverView(it) }
    }

    fun setListener(listener: ICoverViewListener) {
        _listener = listener
    }

    private fun showCoverView(activity: Activity) {
        // A cover already shown stays the only one, so one hide removes it.
        if (activity.findViewById<View>(_coverViewId) != null) return

        val content : ViewGroup = activity.findViewById(android.R.id.content)
        val coverView = View(activity)

        // The id is created once and reused for every activity, so the later lookups in hide and
        // `isCoverViewShowing` find covers added to any activity.
        if(_coverViewId == -1) {
            _coverViewId = View.generateViewId()
        }

        coverView.id = _coverViewId

        coverView.setBackgroundColor(ContextCompat.getColor(activity, android.R.color.holo_blue_dark))
        // Added as the last child of the content FrameLayout with MATCH_PARENT sizes, so it is
        // drawn over the whole layout.
        content.addView(coverView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun hideCoverView(activity: Activity) {
        val coverView : View? = activity.findViewById(_coverViewId)

        if(coverView != null) {
            val content: ViewGroup? = activity.findViewById(android.R.id.content)
            content?.removeView(coverView)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?){
        //Not handled
    }

    override fun onActivityStarted(activity: Activity) {
        // Every started activity gets FLAG_SECURE whatever `enabled` is set to; the `enabled`
        // setter only changes the last started activity's window.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Foreground is reported only after a stop has brought the count to zero while the
        // activity was not rotating or finishing. The first launch does not report it because
        // `_isInBackground` starts false.
        if(_numActivitiesStarted == 0 && _isInBackground) {
            _isInBackground = false
            _listener?.onApplicationForeground()
        }

        _numActivitiesStarted++

        _lastStartedActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if(enabled) {
            // Only an explicit false from the listener stops the hide; with no listener the cover
            // is removed.
            if (_listener?.shouldHideCoverViewAutomatically()?.not() == true) return

            hideCoverView(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // A count of 1 means this is the only started activity. Rotation and finishing are
        // skipped, so the cover appears only when the activity stays alive behind other apps.
        if (enabled && _numActivitiesStarted == 1 && activity.isChangingConfigurations.not() && activity.isFinishing.not()) {
            if(_listener?.shouldShowCoverViewAutomatically()?.not() == true) return

            showCoverView(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        _numActivitiesStarted--
        if(_numActivitiesStarted == 0) {
            if(activity.isChangingConfigurations.not() && activity.isFinishing.not()) {
                _isInBackground = true
                _listener?.onApplicationBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?){
        //Not handled
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clearing the reference makes the public show and hide methods do nothing until another
        // activity starts.
        if(activity == _lastStartedActivity?.get()) {
            _lastStartedActivity = null
        }
    }

    /**
     * The setter changes the window flag right away on the last started activity and then stores
     * the value that gates the automatic show and hide.
     */
    var enabled: Boolean = false
        set(value) {
            if (value) {
                _lastStartedActivity?.get()?.let {
                    it.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            } else {
                _lastStartedActivity?.get()?.let {
                    it.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }
            }
            field = value
        }

    companion object {
        private var singleton: CoverViewManager? = null

        /**
         * Later calls return the first instance and ignore their `app` argument.
         */
        fun initialize(app: Application) : CoverViewManager {
            if (singleton == null) {
                singleton = CoverViewManager(app)
            }

            return singleton!!
        }

        val instance: CoverViewManager
            get() = singleton ?: throw RuntimeException("CoverViewManager needs to be initialized")
    }
}
