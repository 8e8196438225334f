package ha

import com.microblink.eventlogging.BaseEvent
import stub.Analytics

/** The app's analytics event logger. */
class b_2 {
    fun a(event: BaseEvent) = Analytics.send(event)
}
