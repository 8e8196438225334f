/*
 * Runs as a WorkManager job that asks the ZendeskAnswerChecker from the Koin container to check
 * tickets, and hands each ticket reported with comments to ZendeskAnswerHandler.
 */
package com.microblink.feedbacklib.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.microblink.secured.KoinProvider
import com.microblink.secured.ZendeskAnswerChecker
import com.microblink.secured.ZendeskAnswerHandler
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * Class for worker that checks in background if ticket has any comment.
 */
class ZendeskAnswerCheckWorker(
        private val context: Context,
        workerParams: WorkerParameters
) : Worker(context, workerParams), KoinComponent {

    /**
     * Dependencies come from KoinProvider's container rather than the default global one.
     */
    override fun getKoin(): Koin = KoinProvider.getKoin()

    override fun doWork(): Result {

        getKoin().get<ZendeskAnswerChecker>().checkAnswers { commentsCount, ticketId ->
            if (commentsCount > 0) {
                ZendeskAnswerHandler.handleTicketAnswer(context, ticketId)
            }
        }

        // Reports success once checkAnswers returns, whatever the callback saw.
        return Result.success()
    }
}
