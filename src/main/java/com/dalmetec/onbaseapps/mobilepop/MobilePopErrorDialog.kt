/*
 * Builds an error dialog for an invalid action. The format string is filled with the app name and
 * a second string, in that order. Touching outside does not close it, and OK only dismisses it.
 */
package com.dalmetec.onbaseapps.mobilepop

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment

import com.dalmetec.onbaseapps.R

class MobilePopErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val strFormat = getString(R.string.str_mob_mobilepop_invalidaction)
        val message = String.format(strFormat, getString(R.string.app_name), getString(R.string.str_mob_onbase))

        val dialog = AlertDialog.Builder(activity)
                .setTitle(getString(R.string.str_mob_error))
                .setMessage(message)
                .setPositiveButton(getString(R.string.str_mob_ok)) { _, _ -> dismiss() }
                .create()

        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }
}
