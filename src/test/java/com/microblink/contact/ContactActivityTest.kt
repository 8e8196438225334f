/*
 * Robolectric tests of the contact form against a local stub ticket server, whose URL the activity
 * reads from the ticket.server system property. They check field validation, including the
 * business-email rule, and the offline snackbar. They check a failed send followed by one that
 * becomes ticket 1 and leaves the details filled in next time. They check that a half-written
 * message survives recreation behind a discard dialog.
 */
package com.microblink.contact

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout
import mobi.evnerio.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stub.TicketServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ContactActivityTest {
    private val server = TicketServer(0)
    /**
     * Set when the test instance is built, so every test starts pointed at the working server.
     */
    private val url = "http://localhost:${server.port()}".also { System.setProperty("ticket.server", it) }
    /**
     * Indices used by field and fill: 0 name, 1 email, 2 phone, 3 company, 4 message.
     */
    private val fields = listOf(R.id.input_layout_name, R.id.input_layout_email, R.id.input_layout_phone, R.id.input_layout_company, R.id.input_layout_message)

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun start(business: Boolean = false) = Robolectric.buildActivity(
        ContactActivity::class.java,
        Intent().putExtra("EXTRA_SHOULD_BLACKLIST_EMAILS", business)
    ).setup()

    private fun ContactActivity.field(i: Int) = findViewById<TextInputLayout>(fields[i])
    private fun ContactActivity.fill(vararg values: String) = values.forEachIndexed { i, v -> field(i).editText!!.setText(v) }
    private fun ContactActivity.send() = shadowOf(this).clickMenuItem(R.id.action_send)

    /**
     * Presses back to open the discard dialog, clicks the given button, then idles the main
     * looper.
     */
    private fun ContactActivity.answerDiscardDialog(button: Int) {
        onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitUntil(done: () -> Boolean) {
        // Polls up to 400 times with 25 ms sleeps, about 10 seconds, checking before the first
        // sleep and idling the main looper between polls.
        repeat(400) { if (done()) return; Thread.sleep(25); shadowOf(Looper.getMainLooper()).idle() }
        throw AssertionError("timed out")
    }

    @Test
    fun fieldErrors() {
        val a = start().get()
        a.send()
        assertEquals(a.getString(R.string.required_field_error), a.field(0).error)
        assertEquals(a.getString(R.string.email_error), a.field(1).error)
        assertEquals(a.getString(R.string.contact_message_error), a.field(4).error)
        // The name now passes, but "ann@" still fails the email check.
        a.fill("Ann", "ann@", "", "", "too short")
        a.send()
        assertNull(a.field(0).error)
        assertEquals(a.getString(R.string.email_error), a.field(1).error)

        val b = start(business = true).get()
        // In business mode a gmail address is refused with its own error.
        b.fill("Ann", "ann@gmail.com", "", "", "A long enough message")
        b.send()
        assertEquals(b.getString(R.string.business_email_error), b.field(1).error)
    }

    @Test
    fun offlineSnackbar() {
        val a = start().get()
        // A null active network makes the device appear offline, so send must show the snackbar
        // without reaching the server.
        shadowOf(a.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        a.fill("Ann", "ann@gmail.com", "", "", "A long enough message")
        a.send()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(a.getString(R.string.msg_error_check_internet_connection), a.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertTrue(server.tickets.isEmpty())
    }

    @Test
    fun sendFailsThenBecomesTicket_detailsRemembered() {
        // The /down path makes the first send fail. The URL is restored before the second send, so
        // the activity must read the property at send time.
        System.setProperty("ticket.server", "$url/down")
        val controller = start(business = true)
        val a = controller.get()
        a.fill("Ann Lee", "ann@acme.com", "555 0100", "Acme", "Please add Aztec codes.")
        a.send()
        assertTrue(a.findViewById<View>(R.id.progress_overlay).isShown)
        waitUntil { ShadowToast.getTextOfLatestToast() == a.getString(R.string.contact_send_failed) }
        assertFalse(a.findViewById<View>(R.id.progress_overlay).isShown)

        System.setProperty("ticket.server", url)
        a.send()
        waitUntil { a.isFinishing }
        assertEquals(a.getString(R.string.contact_sent), ShadowToast.getTextOfLatestToast())
        // The first stored ticket has id 1 and holds the form as JSON.
        val ticket = JSONObject(server.tickets[1L]!!)
        assertEquals("Please add Aztec codes.", ticket["message"])
        assertEquals("ann@acme.com", ticket["email"])
        controller.pause().stop().destroy()

        val b = start().get()
        // Name, email, phone and company are kept for the next form, but the message is not.
        assertEquals(listOf("Ann Lee", "ann@acme.com", "555 0100", "Acme", ""), fields.indices.map { b.field(it).editText!!.text.toString() })
    }

    @Test
    fun messageKeptOnRecreation_discardDialog() {
        // An empty form closes on back without asking.
        start().get().apply { onBackPressed(); assertTrue(isFinishing) }
        val controller = start()
        controller.get().fill("", "", "", "", "Half-written message")
        val a = controller.recreate().get()
        assertEquals("Half-written message", a.field(4).editText!!.text.toString())

        // Negative keeps the form open; positive discards it and finishes.
        a.answerDiscardDialog(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(a.isFinishing)
        a.answerDiscardDialog(DialogInterface.BUTTON_POSITIVE)
        assertTrue(a.isFinishing)
    }
}
