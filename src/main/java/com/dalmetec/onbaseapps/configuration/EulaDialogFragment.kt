/*
 * Shows the EULA read from a raw resource, stores acceptance as a boolean in the default shared
 * preferences, and finishes the host activity when the dialog closes without acceptance. The text
 * is loaded once by a background task. onSaveInstanceState then saves the displayed text into the
 * bundle, so a recreated fragment restores it instead of reading the resource again. onDismiss
 * reads the preference to decide whether to finish, so the accept handler must write the flag
 * before it dismisses.
 */
package com.dalmetec.onbaseapps.configuration

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.AsyncTask
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.AppCompatButton
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dalmetec.onbaseapps.R

import java.lang.ref.WeakReference
import java.util.Scanner

/**
 * Displays the EULA to the user. If user accepts the EULA, the acceptance is stored in the preferences. If the
 * dialog is dismissed without acceptance, the hosting activity is finished.
 */
class EulaDialogFragment : DialogFragment() {

    companion object {
        /**
         * Charset name passed to Scanner when reading the raw EULA resource.
         */
        private const val UTF_8 = "UTF-8"
        /**
         * Bundle key under which the displayed text survives recreation.
         */
        private const val EULA_TEXT = "EulaText"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // If no view exists yet, null is stored, and onCreateView treats that as missing and loads
        // the resource again.
        val dialogText = view?.findViewById<TextView>(R.id.textView)?.text?.toString()
        outState.putString(EULA_TEXT, dialogText)
    }

    /**
     * commit() writes synchronously, so the flag is stored before dismiss() triggers onDismiss;
     * lint's warning about commit() is suppressed.
     */
    @SuppressLint("ApplySharedPref")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_eula_dialog, container, false)

        view?.findViewById<AppCompatButton?>(R.id.acceptButton)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                // onDismiss reads this same key.
                prefs.edit().putBoolean(getString(R.string.eula_accepted), true).commit()
                dismiss()
            }
        })

        view?.findViewById<AppCompatButton?>(R.id.cancelButton)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // No preference is written here, so onDismiss finds no acceptance and finishes the
                // activity.
                dismiss()
            }
        })

        // Outside touches are ignored, so only the buttons or the back key close the dialog, and
        // all of these reach onDismiss.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle(getString(R.string.str_mob_eula))

        // Non-null only when the fragment is recreated from state saved by onSaveInstanceState.
        val dialogText = savedInstanceState?.getString(EULA_TEXT)

        if (dialogText != null) {
            view?.findViewById<TextView?>(R.id.textView)?.text = dialogText
        } else {
            // Weak references let the activity and TextView be collected while the read is
            // running; if either is gone, its get() returns null and the result is not shown.
            EulaAsyncTask(WeakReference(activity), WeakReference(view?.findViewById<TextView>(R.id.textView)!!)).execute()
        }

        return view
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val activity: FragmentActivity? = activity

        if (activity != null) {
            // During a configuration change the fragment is recreated, so a dismissal at that
            // point must not finish the activity.
            if (!activity.isChangingConfigurations) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                val eulaAccepted = prefs.getBoolean(getString(R.string.eula_accepted), false)
                // A missing preference defaults to false and counts as not accepted.
                if (!eulaAccepted){
                    activity.finish()
                }
            }
        }
    }

    /**
     * Nested rather than inner, so the task holds no reference to the fragment.
     */
    private class EulaAsyncTask(private val activity: WeakReference<FragmentActivity>,
                                private val textView: WeakReference<TextView>) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String {
            val eulaContent = StringBuilder()
            val stringScanner = Scanner(activity.get()?.resources?.openRawResource(R.raw.eula), UTF_8)
            return stringScanner.use {
                // Each line gets a trailing newline, so a two-line resource "a", "b" yields
                // "a\nb\n".
                while (stringScanner.hasNextLine()){
                    eulaContent.append(stringScanner.nextLine()).append("\n")
                }
                eulaContent.toString()
            }
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Runs on the main thread, where views may be updated.
            textView.get()?.text = result
        }
    }
}
