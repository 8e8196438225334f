/*
 * Tests the background check that looks for new comments on registered tickets, and the unique
 * work that the push setting starts and cancels. Tickets are made on a local ticket server and
 * registered with the checker taken from the Koin container. The worker is then enqueued by hand
 * and driven to completion by idling the main looper. The posted notifications and the recorded
 * analytics events show whether one new comment gives exactly one notification, and whether
 * tapping it opens the contact screen.
 */
package com.microblink.feedbacklib.notification

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.microblink.api.ContactApi
import com.microblink.contact.ContactActivity
import com.microblink.secured.ZendeskAnswerChecker
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.Analytics
import stub.TicketServer

@RunWith(RobolectricTestRunner::class)
class ZendeskAnswerCheckWorkerTest {
    /**
     * Port 0 lets the system choose a free port. The chosen port goes into the "ticket.server"
     * property as the field is initialised, so it is set before any test body runs.
     */
    private val server = TicketServer(0).also { System.setProperty("ticket.server", "http://localhost:${it.port()}") }
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Resolved from the global Koin context on every access, so it works only between application
     * start and the stopKoin call in tearDown.
     */
    private val checker get() = GlobalContext.get().get<ZendeskAnswerChecker>()
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun tearDown() {
        // Koin refuses to start twice in one process, so each test must stop it before the next
        // test's application starts it again.
        stopKoin()
        server.stop()
    }

    /**
     * Posts an empty ticket, reads the id the server returns, registers that id with the checker
     * and returns it.
     */
    private fun newTicket() = ContactApi.request("POST", "/tickets", JSONObject()).getLong("id").also { checker.addTicket(it) }

    private fun runWorker() {
        val work = OneTimeWorkRequest.from(ZendeskAnswerCheckWorker::class.java)
        WorkManager.getInstance(context).enqueue(work)
        // At most 400 rounds of 25 ms, which is about 10 s of sleeping. Each round idles the main
        // looper so that callbacks WorkManager posts there can run.
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (WorkManager.getInstance(context).getWorkInfoById(work.id).get().state.isFinished) return
            Thread.sleep(25)
        }
        throw AssertionError("worker did not finish")
    }

    @Test
    fun newCommentNotifiesOnce_tapOpensContactForm() {
        // The push preference is off. The worker is still enqueued directly below, and the test
        // still expects it to notify.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_push_notification_key", false).commit()
        val answered = newTicket()
        newTicket()
        // No ticket has a comment yet, so this first run must post nothing.
        runWorker()
        assertEquals(0, notifications.size)

        // Only the first ticket gets a comment, so at most one notification is due.
        ContactApi.request("POST", "/tickets/$answered/comments", JSONObject().put("body", "Done"))
        // Cleared so that only events from the two runs below are counted.
        Analytics.events.clear()
        runWorker()
        // A second run over the same comment must not notify again, so the count stays at 1.
        runWorker()
        assertEquals(1, notifications.size)
        assertEquals(listOf("FeedbackNotificationShown"), Analytics.events.map { it.toString() })

        // The activity is built from the intent saved in the notification's content PendingIntent,
        // as a tap would start it. Setting it up logs the click event.
        Robolectric.buildActivity(ContactActivity::class.java, shadowOf(notifications[0].contentIntent).savedIntent).setup()
        assertEquals("FeedbackNotificationClicked", Analytics.events.last().toString())
    }

    @Test
    fun ticketStartsCheck_pushSwitch() {
        newTicket()
        // One work entry, not cancelled: registering a ticket alone is enough to start the unique
        // check.
        assertEquals(listOf(false), state())
        checker.setPushNotificationsEnabled(context, false)
        assertEquals(listOf(true), state())
        // After re-enabling there is again exactly one live entry, and the cancelled one no longer
        // appears.
        checker.setPushNotificationsEnabled(context, true)
        assertEquals(listOf(false), state())
    }

    private fun state(): List<Boolean> {
        // Idling first lets enqueue and cancel calls posted to the main thread take effect before
        // the query. Sorting makes the result independent of WorkManager's order, so one cancelled
        // and one live entry always read [false, true].
        shadowOf(Looper.getMainLooper()).idle()
        return WorkManager.getInstance(context).getWorkInfosForUniqueWork(ZendeskAnswerChecker.WORK_NAME).get()
            .map { it.state == WorkInfo.State.CANCELLED }.sorted()
    }
}
