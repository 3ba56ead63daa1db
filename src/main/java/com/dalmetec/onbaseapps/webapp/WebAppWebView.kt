/*
 * Routes navigation away from the loaded page to a weakly held delegate, and runs an image file
 * chooser that can also offer a camera capture. The two client hooks supply inner clients that
 * share the view's delegate, pending file callback and camera output URI. Links whose URL does not
 * contain the current page's base URL are matched against a stored identity-provider URL, a stored
 * app-list URL and the delegate's app URLs, and otherwise open as a modal. A file chooser is
 * started through the delegate with a fixed request code, and onActivityResult later hands the
 * result to the saved callback. The host must forward activity results to this view, or the page's
 * callback is never answered.
 */
package com.dalmetec.onbaseapps.webapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.preference.PreferenceManager
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.dalmetec.minotaur.MinotaurWebChromeClient
import com.dalmetec.minotaur.MinotaurWebView
import com.dalmetec.minotaur.MinotaurWebViewClient
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.common.FileUtility
import com.dalmetec.onbaseapps.common.LogUtility
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * This custom View allows client activities to handle URL launching.
 */
open class WebAppWebView(context: Context): MinotaurWebView(context) {
    // variable to hold a weak reference to the delegate, so the Activity is not kept alive by this view
    var delegate: WeakReference<UrlLaunchDelegate>? = null
     // variable used for file chooser
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    // variable used for camera upload
    private var cameraContentUri: Uri? = null

    override fun createWebViewClient(): MinotaurWebViewClient {
        return WebAppWebViewClient()
    }

    override fun createChromeClient(): MinotaurWebChromeClient {
        return WebAppChromeClient()
    }

    /**
     * Only the file chooser request code is handled. A URI returned in the result comes first, and
     * the pre-created camera file URI is the fallback. A cancelled or empty result passes null,
     * which tells the page the selection was cancelled. Clearing the field afterwards stops the
     * same callback from being answered twice.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            var uri: Array<Uri>? = null

            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.data != null) {
                    uri = arrayOf(data.data)
                } else if (cameraContentUri != null) {
                    // Camera apps given EXTRA_OUTPUT write to that file and may return no data
                    // URI, so the URI prepared in onShowFileChooser stands in for the result.
                    uri = arrayOf(cameraContentUri!!)
                }
            }

            filePathCallback?.onReceiveValue(uri)
            filePathCallback = null
        }
    }

    private val baseUrl: String
        get() {
            val cleanedUrl = Uri.parse(url ?: "")
                    .buildUpon()
                    .clearQuery()
                    .fragment("")
                    .build()
                    .toString()

            return cleanedUrl.trim('/')
        }

    private inner class WebAppWebViewClient : MinotaurWebViewClient(context) {
        // catch all links
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView?, urlString: String?): Boolean {
            // if this is the top level url, do not override the navigation URL
            urlString?.let{ if (!it.contains(baseUrl, true)) {
                // otherwise let the delegate handle it
                return handleUrlLoading(it)
            }}

            // Reached for null URLs and for any URL that contains the base, compared
            // case-insensitively, so deeper paths under the current page load inside the view.
            return super.shouldOverrideUrlLoading(view, urlString)
        }

        // catch all links
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // if this is the top level url, do not override the navigation URL
            request?.url?.toString().let {
                // The call before let is not null-safe, so a missing request or URL arrives here
                // as null and falls through to the default handling.
                if (it != null && !it.contains(baseUrl, true)) {
                    // otherwise let the delegate handle it
                    return handleUrlLoading(it)
                }
            }

            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * Checks run in a fixed order and the first match wins: identity provider, then app list,
         * then the delegate's app URLs in the order returned, and otherwise a modal. All checks
         * are case-insensitive substring tests. It always returns true, so the WebView never loads
         * an outside URL itself; if the delegate has been collected, the link does nothing.
         */
        private fun handleUrlLoading(urlString: String): Boolean {
            // Preferences are read on every link, so changed URLs take effect without recreating
            // the view. A missing key skips that check.
            val idpUrl = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.idp_url_tag), null)
            if (idpUrl != null && urlString.contains(idpUrl, true)) {
                delegate?.get()?.launchIdp()
                return true
            }

            val appListUrl = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(context.getString(R.string.app_list_url_tag), null)
            if (appListUrl != null && urlString.contains(appListUrl, true)) {
                delegate?.get()?.launchAppList()
                return true
            }

            // For example, if the app URLs are ["/a", "/ab"], a link to "/abc" matches "/a" first,
            // so list order decides overlaps.
            delegate?.get()?.getAppUrls()?.let {
                for (appUrl in it) {
                    if (urlString.contains(appUrl, true)) {
                        delegate?.get()?.launchApp(appUrl)
                        return true
                    }
                }
            }

            delegate?.get()?.launchModal(urlString)

            return true
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description:
        String?, failingUrl: String?) {
            // The older callback carries no frame information, so every error it reports goes to
            // the dialog check.
            onNetworkError()
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error:
        WebResourceError?) {
            // A failed image or script leaves the page itself loaded.
            if (request?.isForMainFrame == true) onNetworkError()
        }

        /**
         * The dialog is only requested while isPageLoading is true, so errors after the page has
         * finished loading are ignored.
         */
        fun onNetworkError() {
            // In the case of error while page is loading, it could be a bad or nonexistent URL.
            // Show the network error dialog.
            if (isPageLoading) {
                delegate?.get()?.showNetworkErrorDialog()
            }
        }
    }

    private inner class WebAppChromeClient : MinotaurWebChromeClient(context) {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // If there is already an active file chooser session, cancel it
            this@WebAppWebView.filePathCallback?.onReceiveValue(null)
            // Save the new callback
            this@WebAppWebView.filePathCallback = filePathCallback

            // Add available apps that can handle this intent.
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
            // Restricts the picker to openable image content, so the page only receives image
            // URIs.
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
            contentSelectionIntent.type = IMAGE_MIME_TYPE
            val intentArray = mutableListOf<Intent>()
            // The chooser wraps the content picker, and the camera intent is attached below as an
            // extra initial option.
            val finalIntent = Intent.createChooser(contentSelectionIntent, null)

            val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Reset so a camera URI from an earlier session is not returned when this session
            // offers no camera.
            cameraContentUri = null
            if (captureImageIntent.resolveActivity(context.packageManager) != null) {
                // Create the File where the photo should go
                val imageFileName = UUID.randomUUID().toString() + JPG_EXTENSION
                val storageDir = FileUtility.getInternalTempFilePath(context)

                if (storageDir != null) {
                    try {
                        val imageFile = File(storageDir, imageFileName)
                        imageFile.createNewFile()
                        // The package name is used as the FileProvider authority, so the
                        // manifest's provider must declare that same authority.
                        cameraContentUri =
                                FileProvider.getUriForFile(context, context.applicationInfo.packageName, imageFile)
                        captureImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraContentUri)

                        // Grant the camera apps access to the output file.
                        captureImageIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        // Grants read and write access on the output URI to every package that can
                        // handle the capture intent, besides setting the flags on the intent
                        // itself.
                        val resInfoList =
                                context.packageManager.queryIntentActivities(
                                    captureImageIntent,
                                    PackageManager.MATCH_DEFAULT_ONLY
                                )
                        resInfoList.forEach {
                            val packageName = it.activityInfo.packageName
                            context.grantUriPermission(packageName, cameraContentUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            )
                        }

                        intentArray.add(captureImageIntent)
                        finalIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray.toTypedArray())
                    } catch (ex: IOException) {
                        // The error is only logged, and the chooser still opens without the camera
                        // option.
                        LogUtility.writeError(ex.message)
                    }
                }
            }

            // If nothing can handle the chooser, the user sees an error, and the pending callback
            // is answered with null so the page is not left waiting.
            if (finalIntent.resolveActivity(context.packageManager) != null) {
                delegate?.get()?.launchFileChooser(finalIntent, REQUEST_CODE_FILE_CHOOSER)
            } else {
                delegate?.get()?.showFileChooserErrorDialog()
                this@WebAppWebView.filePathCallback?.onReceiveValue(null)
                this@WebAppWebView.filePathCallback = null
            }

            // Returning true tells the WebView that this code owns the callback and will answer
            // it.
            return true
        }
    }

    companion object {
        /**
         * Shared by launchFileChooser and onActivityResult, so both must use the same value.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 1
        private const val IMAGE_MIME_TYPE = "image/*"
        private const val JPG_EXTENSION = ".jpg"
    }
}
