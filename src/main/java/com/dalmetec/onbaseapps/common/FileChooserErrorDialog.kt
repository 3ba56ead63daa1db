/*
 * Builds an error alert with one OK button that just dismisses it; touches outside the dialog
 * don't close it, so the user must press OK.
 */
package com.dalmetec.onbaseapps.common

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import com.dalmetec.onbaseapps.R

class FileChooserErrorDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = AlertDialog.Builder(context)
                .setTitle(R.string.str_mob_error)
                .setMessage(context?.getString(R.string.str_mob_no_apps_available))
                .setPositiveButton(context?.getString(R.string.str_mob_ok)) { _, _ ->
                    dismiss()
                }
                .create()
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

}
