/*
 * Keeps feedback tickets in a private preferences file that maps each ticket id to the comment
 * count already seen, and polls the ticket API for new comments. addTicket stores a ticket at 0
 * and schedules or cancels the periodic check from the push-notification preference. checkAnswers
 * saves each fetched count and reports the difference. ZendeskAnswerHandler turns an answer into a
 * notification that opens ContactActivity and logs that it was shown.
 */
package com.microblink.secured

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.preference.PreferenceManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.microblink.api.ContactApi
import com.microblink.contact.ContactActivity
import com.microblink.feedbacklib.eventlogging.Event
import com.microblink.feedbacklib.notification.ZendeskAnswerCheckWorker
import mobi.evnerio.R
import mobi.evnerio.logging.EventLogger
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit

/** Keeps the sent tickets with the number of their comments already seen, and checks them for answers. */
class ZendeskAnswerChecker(private val context: Context) {
    /**
     * Keys are ticket ids as decimal strings and values are Int counts; checkAnswers casts every
     * value to Int.
     */
    private val tickets = context.getSharedPreferences("zendesk_tickets", Context.MODE_PRIVATE)

    fun addTicket(ticketId: Long) {
        tickets.edit().putInt(ticketId.toString(), 0).apply()
        // The preference defaults to true, so adding a ticket starts the check unless
        // notifications were switched off.
        val enabled = PreferenceManager.getDefaultSharedPreferences(context)
            .getBoolean("pref_push_notification_key", true)
        setPushNotificationsEnabled(context, enabled)
    }

    /** Calls back with the number of comments that came since the last check, per ticket. */
    fun checkAnswers(callback: (Int, Long) -> Unit) {
        // A ticket whose request throws is skipped and keeps its stored count, so the next check
        // tries it again. E.g. seen 2 and server count 5 stores 5 and calls back with (3, id);
        // zero new comments is reported too.
        tickets.all.forEach { (id, seen) ->
            val count = runCatching { ContactApi.request("GET", "/tickets/$id/comments").getInt("count") }
                .getOrElse { return@forEach }
            tickets.edit().putInt(id, count).apply()
            callback(count - seen as Int, id.toLong())
        }
    }

    fun setPushNotificationsEnabled(context: Context, enabled: Boolean) {
        val workManager = WorkManager.getInstance(context)
        if (enabled) {
            // 15 minutes is WorkManager's shortest periodic interval; KEEP leaves a scheduled
            // check as it is, so repeated addTicket calls do not reset its timing.
            val request = PeriodicWorkRequest.Builder(ZendeskAnswerCheckWorker::class.java, 15, TimeUnit.MINUTES).build()
            workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
        } else {
            workManager.cancelUniqueWork(WORK_NAME)
        }
    }

    companion object {
        const val WORK_NAME = "zendesk_answer_check"
    }
}

object ZendeskAnswerHandler {
    const val EXTRA_FROM_NOTIFICATION = "feedback_notification"
    private const val CHANNEL = "feedback"

    /**
     * The ticket id, cut to Int, is both the PendingIntent request code and the notification id,
     * so a later answer on the same ticket replaces its notification.
     */
    fun handleTicketAnswer(context: Context, ticketId: Long) {
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.feedback_channel)).build()
        )
        val intent = Intent(context, ContactActivity::class.java).putExtra(EXTRA_FROM_NOTIFICATION, true)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.sym_action_email)
            .setContentTitle(context.getString(R.string.feedback_notification_title))
            .setContentText(context.getString(R.string.feedback_notification_text))
            .setContentIntent(PendingIntent.getActivity(context, ticketId.toInt(), intent, flags))
            .setAutoCancel(true)
            .build()
        manager.notify(ticketId.toInt(), notification)
        GlobalContext.get().get<EventLogger>().log(Event.FeedbackNotificationShown())
    }
}
