/*
 * Shows the third-party notices from a raw resource in a dialog closed by a single OK button. On
 * first creation a background task reads the resource into the TextView. onSaveInstanceState
 * stores the displayed text under a bundle key, and onCreateView restores it from there instead of
 * reading again. No preference is kept and nothing happens on dismissal.
 */
package com.dalmetec.onbaseapps.configuration

import android.os.AsyncTask
import android.os.Bundle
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

class ThirdPartyNoticeDialogFragment : DialogFragment() {

    companion object {
        private const val THIRD_PARTY_NOTICES_TEXT = "ThirdPartyNoticesText"
        private const val UTF_8 = "UTF-8"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores null when no view exists, which makes onCreateView reload the text.
        val dialogText = view?.findViewById<TextView>(R.id.textView)?.text?.toString()
        outState.putString(THIRD_PARTY_NOTICES_TEXT, dialogText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_third_party_notice_dialog, container, false)

        view?.findViewById<AppCompatButton?>(R.id.okButton)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })

        // Outside touches are ignored, so the dialog closes only through OK or the back key.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitle(getString(R.string.str_mob_third_party_notices))

        // Present only when the fragment is recreated with state saved by onSaveInstanceState.
        val dialogText = savedInstanceState?.getString(THIRD_PARTY_NOTICES_TEXT)

        if (dialogText != null) {
            view?.findViewById<TextView?>(R.id.textView)?.text = dialogText
        } else {
            // Weak references keep the running task from holding the activity or view; if either
            // has been collected, the text is not shown.
            ThirdPartyNoticeAsyncTask(WeakReference(activity), WeakReference(view?.findViewById<TextView>(R.id.textView)!!)).execute()
        }

        return view
    }


    /**
     * Nested rather than inner, so it keeps no reference to the fragment.
     */
    private class ThirdPartyNoticeAsyncTask(private val activity: WeakReference<FragmentActivity>,
                                private val textView: WeakReference<TextView>) : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String {
            val noticeContent = StringBuilder()
            val stringScanner = Scanner(activity.get()?.resources?.openRawResource(R.raw.third_party_notices), UTF_8)
            return stringScanner.use {
                // Joins lines with "\n", adding one after the last line as well.
                while (stringScanner.hasNextLine()){
                    noticeContent.append(stringScanner.nextLine()).append("\n")
                }
                noticeContent.toString()
            }
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            // Called on the main thread, where the TextView may be updated.
            textView.get()?.text = result
        }
    }
}
