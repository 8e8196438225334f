/*
 * When the screen is opened by an intent flagged as coming from the feedback notification, one
 * FeedbackNotificationClicked event is logged. The savedInstanceState check skips recreation, such
 * as after rotation, so that one tap is not logged twice.
 */
package com.microblink.secured

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.microblink.feedbacklib.eventlogging.Event
import mobi.evnerio.logging.EventLogger
import org.koin.android.ext.android.get

/** Base of the app's AppCompat screens. */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null && intent.getBooleanExtra(ZendeskAnswerHandler.EXTRA_FROM_NOTIFICATION, false)) {
            get<EventLogger>().log(Event.FeedbackNotificationClicked())
        }
    }
}
