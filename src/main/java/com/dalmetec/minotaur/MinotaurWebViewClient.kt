/*
 * Tracks whether a page is loading and, after each load, runs caller-supplied scripts and injects
 * a bundled asset script into the page head. onPageStarted sets the loading flag and shows the
 * activity's progress bar; onPageFinished clears the flag, runs the scripts, injects the asset,
 * then hides the bar. The context must be a MutableContextWrapper around an Activity, and
 * addScripts must be called before the first page finishes.
 */
package com.dalmetec.minotaur

import android.app.Activity
import android.content.Context
import android.content.MutableContextWrapper
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import java.io.IOException

/**
 * Web View client. Inject the supplemental scripts needed
 */
open class MinotaurWebViewClient(private val context: Context) : WebViewClient() {
    private val MINOTAUR = "minotaur.js"

    private lateinit var scripts: List<String>

    private var isPageLoading: Boolean = false

    private fun setPageLoading(isPageLoading: Boolean) {
        this.isPageLoading = isPageLoading
    }

    /**
     * Get if a page is loading or not
     *
     * @return If a page is currently loading
     */
    internal fun isPageLoading(): Boolean {
        return this.isPageLoading
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        setPageLoading(true)
        // findViewById returns null when the activity has no view with this id, so the bar is only
        // shown when present.
        val activity = (context as MutableContextWrapper).baseContext as Activity
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress)
        if (progressBar != null) {
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Receive a set of scripts to inject in to pages post load
     *
     * @param scripts      set of javascript strings
     */
    fun addScripts(scripts: List<String>) {
        this.scripts = scripts
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        setPageLoading(false)

        // Each script runs inside an immediately invoked function, so its variables stay local;
        // scripts run in list order, before the asset is injected.
        for (script in scripts) {
            view.loadUrl(String.format("javascript: (function(){ %s })();", script))
        }

        try {
            // Append the Minotaur script to the document head.
            val jsInject = getScript(MINOTAUR)
            // The asset arrives base64-encoded and is decoded in the page with atob, so quotes or
            // newlines in the file cannot break this javascript: URL.
            view.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var script = document.createElement('script');" +
                    "script.type = 'text/javascript';" +
                    "script.innerHTML = window.atob(' $jsInject ');" +
                    "parent.appendChild(script)})()")
        } catch (e: IOException) {
            // Read failures skip injection silently outside debuggable builds, and the progress
            // bar is still hidden below.
            if (0 != context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) {
                e.printStackTrace()
            }
        }

        val activity = (context as MutableContextWrapper).baseContext as Activity
        val progressBar = activity.findViewById<ProgressBar>(R.id.progress)
        if (progressBar != null) {
            progressBar.visibility = View.GONE
        }
    }

    @Throws(IOException::class)
    private fun getScript(file: String): String {
        val input = context.assets.open(file)
        val buffer = ByteArray(input.available())
        input.read(buffer)
        input.close()
        // NO_WRAP keeps the encoding on one line for the URL.
        return Base64.encodeToString(buffer, Base64.NO_WRAP)
    }
}
