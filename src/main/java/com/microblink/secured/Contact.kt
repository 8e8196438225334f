/*
 * Supports the contact form. createRequestBody turns the details and message into the JSON body
 * sent to ContactApi. ContactResponseListener handles the answer. On success it registers the
 * ticket with ZendeskAnswerChecker, shows a toast and finishes. On failure it shows a toast and
 * hides the progress views so the form can be used again. ContactStore keeps the four detail
 * fields in the "contact" preferences.
 */
package com.microblink.secured

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import mobi.evnerio.R
import org.json.JSONObject
import org.koin.core.context.GlobalContext

data class ContactInfo(val name: String, val email: String, val phone: String, val company: String)

object ContactRequests {
    /**
     * Five fixed keys; values go in as given, so empty fields are sent as "".
     */
    fun createRequestBody(info: ContactInfo, message: String): JSONObject = JSONObject()
        .put("name", info.name)
        .put("email", info.email)
        .put("phone", info.phone)
        .put("company", info.company)
        .put("message", message)
}

/** Tells the user how sending went; a sent ticket is kept for the answer check. */
class ContactResponseListener(private val activity: Activity) {
    fun onResponse(ticketId: Long?) {
        if (ticketId != null) {
            // Needs Koin started with a ZendeskAnswerChecker definition; GlobalContext.get()
            // throws when Koin is not started.
            GlobalContext.get().get<ZendeskAnswerChecker>().addTicket(ticketId)
            Toast.makeText(activity, R.string.contact_sent, Toast.LENGTH_LONG).show()
            activity.finish()
        } else {
            Toast.makeText(activity, R.string.contact_send_failed, Toast.LENGTH_LONG).show()
            // Both ids must exist in the activity's layout, or the null lookup throws when its
            // visibility is set.
            activity.findViewById<View>(R.id.progress_bar).isVisible = false
            activity.findViewById<View>(R.id.progress_overlay).isVisible = false
        }
    }
}

/** The user's contact details, kept for the next visit. */
class ContactStore(context: Context) {
    private val prefs = context.getSharedPreferences("contact", Context.MODE_PRIVATE)
    /**
     * Missing keys read as "", so none of these getters return null.
     */
    val name get() = prefs.getString("name", "")!!
    val email get() = prefs.getString("email", "")!!
    val phone get() = prefs.getString("phone", "")!!
    val company get() = prefs.getString("company", "")!!

    /**
     * apply() writes to disk in the background, but the same preferences show the new values at
     * once.
     */
    fun save(info: ContactInfo) = prefs.edit()
        .putString("name", info.name)
        .putString("email", info.email)
        .putString("phone", info.phone)
        .putString("company", info.company)
        .apply()
}

class SnackbarRunnable(private val snackbar: Snackbar) : Runnable {
    /**
     * Shows the snackbar when run, so it can be passed wherever a Runnable is taken.
     */
    override fun run() = snackbar.show()
}

/** Hides the keyboard when a touch lands outside the focused text field. */
class TouchHandler {
    fun handle(ev: MotionEvent, activity: Activity) {
        // Nothing happens unless the focused view is an EditText.
        val field = activity.window.decorView.findFocus() as? EditText ?: return
        val bounds = Rect().also { field.getGlobalVisibleRect(it) }
        // Only ACTION_DOWN counts, so a drag that starts inside the field and ends outside it
        // keeps the keyboard.
        if (ev.action == MotionEvent.ACTION_DOWN && !bounds.contains(ev.x.toInt(), ev.y.toInt())) {
            // Focus is cleared before the keyboard is hidden, using the field's window token.
            field.clearFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(field.windowToken, 0)
        }
    }
}

class ServiceLocator
