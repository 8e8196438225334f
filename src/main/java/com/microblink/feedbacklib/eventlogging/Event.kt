/*
 * Declares two empty event types for feedback notifications, nested in Event.
 */
package com.microblink.feedbacklib.eventlogging

import com.microblink.eventlogging.BaseEvent

class Event {

    class FeedbackNotificationClicked : BaseEvent()
    class FeedbackNotificationShown : BaseEvent()
}
