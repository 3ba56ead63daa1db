/*
 * Gives any Activity typed accessors for the views of the configuration screen, so calling code
 * writes urlField or fingerprintSwitch instead of calling findViewById. Nothing is cached: each
 * access searches the view tree again. Each property is declared non-null, so reading it on an
 * activity whose layout lacks that id fails at the access rather than yielding null.
 */
package kotlinx.android.synthetic.main.activity_configuration

import android.app.Activity
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.dalmetec.onbaseapps.R

/**
 * The views of layout activity_configuration, as the Kotlin Android Extensions plugin would bind
 * them for an activity.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.contentPanel: View get() = findViewById(R.id.contentPanel)
val Activity.progress: ProgressBar get() = findViewById(R.id.progress)
val Activity.urlField: EditText get() = findViewById(R.id.urlField)
val Activity.loginLabel: TextView get() = findViewById(R.id.loginLabel)
val Activity.fingerprintLabel: TextView get() = findViewById(R.id.fingerprintLabel)
val Activity.fingerprintSwitch: SwitchCompat get() = findViewById(R.id.fingerprintSwitch)
val Activity.fingerprintNotConfiguredLabel: TextView get() = findViewById(R.id.fingerprintNotConfiguredLabel)
val Activity.thirdPartyNoticesButton: Button get() = findViewById(R.id.thirdPartyNoticesButton)
