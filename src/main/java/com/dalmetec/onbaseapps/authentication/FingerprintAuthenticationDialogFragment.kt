/*
 * Shows a fingerprint sign-in dialog that runs a scan through the activity's
 * AuthenticationViewModel and reports progress in a status line and icon. onActivityCreated
 * fetches the view model and starts the scan with the inner callback. The callback routes results
 * to success, fail and reset, and each of these only touches views while the dialog is undismissed
 * and attached. On success the view model refreshes the reauth token and the dialog closes after a
 * short delay. Any dismissal cancels the scan and notifies dismissListener.
 */
package com.dalmetec.onbaseapps.authentication

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.DialogInterface
import android.hardware.fingerprint.FingerprintManager
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmetec.onbaseapps.R
import com.dalmetec.onbaseapps.di.Injectable
import javax.inject.Inject

class FingerprintAuthenticationDialogFragment : DialogFragment(), Injectable {

    /**
     * Invoked from onDismiss after the scan is cancelled, for any kind of dismissal.
     */
    var dismissListener: (() -> Unit)? = null

    /**
     * Set in onDismiss and cleared in onActivityCreated; guards UI updates so late scan results or
     * delayed posts do nothing once the dialog is gone.
     */
    private var isDismissed: Boolean = false

    /**
     * Set by a hard scan error so that reset leaves the error message on screen; cleared when
     * onActivityCreated restarts the scan.
     */
    private var isFailed: Boolean = false

    /**
     * Null until onActivityCreated, and stays null if there is no activity then; in that case no
     * scan starts and the disable button only dismisses.
     */
    private var viewModel: AuthenticationViewModel? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val callback = FingerprintAuthenticationCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, with its flags, view model and dismissListener, across
        // configuration changes; onDestroyView relies on this.
        retainInstance = true

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_fingerprint_authentication_dialog, container, false)

        view.findViewById<AppCompatButton>(R.id.cancelButton).setOnClickListener { dismiss() }

        dialog.setCanceledOnTouchOutside(false)

        // Missing arguments or a missing key mean normal sign-in mode, which hides the disable
        // button.
        val isEnrollment: Boolean = arguments?.getBoolean(ENROLLMENT_TAG, false) ?: false
        if (isEnrollment) {
            dialog.setTitle(getString(R.string.str_mob_fingerprint_sign_in))

            val fingerprintInstructions = view.findViewById<AppCompatTextView>(R.id.fingerprintInstructions)
            fingerprintInstructions.text = getString(R.string.str_mob_fingerprint_registration)

            view.findViewById<AppCompatButton>(R.id.disableButton).setOnClickListener {
                // Turns fingerprint sign-in off before closing; onDismiss then cancels the running
                // scan.
                viewModel?.setFingerprintEnabled(false)
                dismiss()
            }
        } else {
            dialog.setTitle(getString(R.string.str_mob_sign_in))

            val fingerprintInstructions = view.findViewById<AppCompatTextView>(R.id.fingerprintInstructions)
            fingerprintInstructions.text = getString(R.string.str_mob_fingerprint_instructions)

            val disableButton = view.findViewById<AppCompatButton>(R.id.disableButton)
            disableButton.visibility = View.GONE
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to the activity, so this dialog gets the instance held by the activity's provider
        // rather than one of its own.
        viewModel = activity?.let { ViewModelProviders.of(it, viewModelFactory).get(AuthenticationViewModel::class.java) }

        viewModel?.startFingerprintScan(callback)

        isDismissed = false
        isFailed = false
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)

        viewModel?.cancelFingerprintScan()

        isDismissed = true
        dismissListener?.invoke()
    }

    override fun onDestroyView() {
        if (dialog != null && retainInstance) {
            // Clearing the dismiss message stops the dialog from being dismissed when the retained
            // fragment's view is torn down on a configuration change.
            dialog.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    private fun success() {
        // The flag reports whether the token update worked; the guard is repeated because the
        // result may arrive after the dialog has closed.
        viewModel?.updateReauthToken { success ->
            if (!isDismissed && activity != null) {
                if (success) {
                    view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                            .setTextColor(resources.getColor(R.color.colorSuccess, null))
                    view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                            .text = getString(R.string.str_mob_fingerprint_recognized)
                    view!!.findViewById<AppCompatImageView>(R.id.fingerprintIcon)
                            .setImageResource(R.drawable.fingerprint_success)
                    view?.requestLayout()
                    // After SUCCESS_DELAY (1000 ms), the dialog closes itself unless it was
                    // dismissed in the meantime.
                    view?.postDelayed({
                        if (!isDismissed && activity != null) {
                            dismiss()
                        }
                    }, SUCCESS_DELAY)
                } else {
                    // The no-op follow-up leaves the unavailable message in place until the user
                    // cancels.
                    fail(getString(R.string.str_mob_fingerprint_unavailable)) {}
                }
            }
        }
    }

    /**
     * Shows errorMessage in the error style, then runs callback after ERROR_DELAY (1500 ms).
     * Nothing is scheduled if the dialog is already gone. The posted callback does not recheck
     * this itself, but reset does its own checks.
     */
    private fun fail(errorMessage: CharSequence, callback: () -> Unit) {
        if (!isDismissed && activity != null) {
            view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                    .setTextColor(resources.getColor(R.color.colorError, null))
            view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                    .text = errorMessage
            view!!.findViewById<AppCompatImageView>(R.id.fingerprintIcon)
                    .setImageResource(R.drawable.fingerprint_error)
            view?.requestLayout()
            view?.postDelayed({
                callback()
            }, ERROR_DELAY)
        }
    }

    private fun reset() {
        // For example, a rejected finger schedules reset. If a hard error arrives within the 1500
        // ms, reset finds isFailed set and keeps the error shown.
        if (!isDismissed && activity != null && !isFailed) {
            view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                    .setTextColor(resources.getColor(R.color.colorHint, null))
            view!!.findViewById<AppCompatTextView>(R.id.fingerprintStatus)
                    .text = getString(R.string.str_mob_fingerprint_touch_sensor)
            view!!.findViewById<AppCompatImageView>(R.id.fingerprintIcon)
                    .setImageResource(R.drawable.fingerprint_scan)
            view?.requestLayout()
        }
    }

    inner class FingerprintAuthenticationCallback : FingerprintManager.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: FingerprintManager.AuthenticationResult?) {
            super.onAuthenticationSucceeded(result)
            success()
        }

        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
            // A rejected finger is recoverable: the message shows for ERROR_DELAY, then the
            // touch-sensor prompt returns so the user can retry.
            if (!isDismissed && activity != null) {
                fail(getString(R.string.str_mob_fingerprint_not_recognized)) {
                    reset()
                }
            }
        }

        override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
            super.onAuthenticationHelp(helpCode, helpString)
            if (!isDismissed && activity != null) {
                // Shows the system's help text when there is one, falling back to the
                // not-recognized text.
                fail(helpString ?: getString(R.string.str_mob_fingerprint_not_recognized)) {
                    reset()
                }
            }
        }

        override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
            super.onAuthenticationError(errorCode, errString)
            // Skip the case where the fingerprint scan was cancelled
            if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || isDismissed || activity == null) {
                return
            }

            // Other errors end the scan, so the message stays and any pending reset is suppressed;
            // the follow-up callback is a no-op.
            isFailed = true
            fail(errString ?: getString(R.string.str_mob_fingerprint_not_recognized)) { }
        }
    }

    companion object {
        private const val SUCCESS_DELAY = 1000L
        private const val ERROR_DELAY = 1500L
        private const val ENROLLMENT_TAG = "isEnrollment"

        /**
         * Stores the mode in the arguments bundle, which onCreateView reads back.
         */
        fun newInstance(isEnrollment: Boolean): FingerprintAuthenticationDialogFragment {
            val dialogFragment = FingerprintAuthenticationDialogFragment()

            val args = Bundle()
            args.putBoolean(ENROLLMENT_TAG, isEnrollment)
            dialogFragment.arguments = args

            return dialogFragment
        }
    }
}
