package mobi.evnerio.logging

import com.microblink.eventlogging.BaseEvent
import stub.Analytics

/** The app's analytics event logger. */
class EventLogger {
    /**
     * Every event is sent straight to Analytics, with no batching here.
     */
    fun log(event: BaseEvent) = Analytics.send(event)
}
