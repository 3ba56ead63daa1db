/*
 * Shows a modal error alert whose Retry and Logout buttons hand the choice to the hosting
 * activity. That activity must implement NetworkErrorListener.
 */
package com.dalmetec.onbaseapps.common

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.dalmetec.onbaseapps.R

/**
 * Network Error Dialog - A pop up window shown in the event of a network error
 */
class NetworkErrorDialogFragment : DialogFragment() {

    interface NetworkErrorListener {
        fun onLogout()
        fun onRetry()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Checking here, at attach time, fails fast with a ClassCastException, so the activity
        // casts in the button handlers can rely on it.
        if(context !is NetworkErrorListener){
            throw ClassCastException("$context must implement NetworkErrorListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Retry and logout each dismiss the dialog before calling the listener, and touching
        // outside it doesn't close it.
        val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.str_mob_error)
                .setMessage(getString(R.string.str_mob_error_message))
                .setPositiveButton(R.string.str_mob_retry) { _, _ ->
                    dismiss()
                    (activity as NetworkErrorListener).onRetry()
                }
                .setNegativeButton(R.string.str_mob_logout) { _, _ ->
                    dismiss()
                    (activity as NetworkErrorListener).onLogout()
                }
                .create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

}
