// Stand-in for the analytics service (a remote service, not available here): it keeps the events
// and hits it is given and writes them to the log. Both app generations send here.
package stub;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Analytics {
    public static final List<Object> events = new CopyOnWriteArrayList<>();

    private Analytics() {}

    public static void send(Object event) {
        events.add(event);
        Log.i("Analytics", String.valueOf(event));
    }
}
