// Stand-in (stubs/): the host, a phone's part, which starts the app under Robolectric.
package com.dalmetec.stubs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import java.security.Security
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The host, standing in for a phone: it starts the stand-in server, adds the stand-in keystore,
 * lets Robolectric create the application from the manifest, starts the launcher activity resolved
 * from the MAIN/LAUNCHER intent, starts each activity that the app starts in turn, and prints what
 * each screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun run() {
        val server = StandInServer(Integer.getInteger("standin.port", 8443)).start()
        Security.addProvider(AndroidKeyStoreProvider())
        println("Stand-in server: ${server.baseUrl} (users alice / alice-password, bob / bob-password)")

        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, intent).setup().get()
            ShadowLooper.idleMainLooper()
            println(screen(activity))
            intent = shadowOf(app).nextStartedActivity
        }
        server.stop()
    }

    /** The activity, its dialogs, and the texts and fields that are visible on them. */
    private fun screen(activity: Activity): String {
        val out = StringBuilder("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}\n")
        describe(activity.window.decorView, out)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            out.append("-- dialog\n")
            describe(it.window!!.decorView, out)
        }
        return out.toString()
    }

    private fun describe(view: View, out: StringBuilder) {
        if (!view.isShown) return
        when (view) {
            is EditText -> out.append("  field [${view.text}] (${view.hint ?: ""})\n")
            is CompoundButton -> out.append("  switch ${view.text} ${if (view.isChecked) "on" else "off"}${if (view.isEnabled) "" else " (disabled)"}\n")
            is Button -> out.append("  button [${view.text}]\n")
            is TextView -> if (view.text.isNotEmpty()) out.append("  ${view.text}\n")
            is ProgressBar -> out.append("  (loading)\n")
            is WebView -> out.append("  web page ${shadowOf(view).lastLoadedUrl ?: "(none)"}\n")
        }
        if (view is ViewGroup && view !is WebView) {
            for (i in 0 until view.childCount) describe(view.getChildAt(i), out)
        }
    }
}
