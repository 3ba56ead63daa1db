/*
 * Shows an error alert with retry and cancel buttons after a failed connection test, and passes
 * the user's choice to the hosting activity. onAttach rejects hosts that do not implement
 * ConnectionErrorListener. Each button handler then dismisses the dialog, casts the activity to
 * that listener and calls onRetry or onCancel.
 */
package com.dalmetec.onbaseapps.configuration

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.dalmetec.onbaseapps.R

class ConnectionErrorDialogFragment : DialogFragment() {

    /**
     * Implement this interface in activities using instances of this class
     * to handle user input from dialog
     */
    interface ConnectionErrorListener {

        /**
         * Attempt server connection again
         */
        fun onRetry()

        /**
         * Called when the user cancels
         */
        fun onCancel()
    }

    /**
     * Throws at attach time, so a host without the listener fails at once rather than at the later
     * casts in the button handlers.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if(context !is ConnectionErrorListener) {
            throw ClassCastException("$context must implement ConnectionErrorListener")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
                .setTitle(R.string.str_mob_error)
                .setMessage(getString(R.string.str_mob_connection_test_failed))
                .setPositiveButton(R.string.str_mob_retry, object: DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface?, i: Int) {
                        // Dismisses before notifying, so the alert is already closing when the
                        // activity reacts, for example by starting another connection attempt.
                        dismiss()
                        val listener = activity as ConnectionErrorListener
                        listener.onRetry()
                    }
                })
                .setNegativeButton(R.string.str_mob_cancel, object: DialogInterface.OnClickListener {
                    // Only this button calls onCancel; closing the dialog with the back key
                    // dismisses it without notifying the listener.
                    override fun onClick(di: DialogInterface?, i: Int) {
                        dismiss()
                        val listener = activity as ConnectionErrorListener
                        listener.onCancel()
                    }
                })
                .create()
    }
}
