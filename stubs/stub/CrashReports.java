// Stand-in for the crash-reporting service (a remote service, not available here): it keeps the
// breadcrumbs and exceptions it is given and writes them to the log. Both app generations report here.
package stub;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashReports {
    public static final List<String> breadcrumbs = new CopyOnWriteArrayList<>();
    public static final List<Throwable> exceptions = new CopyOnWriteArrayList<>();

    private CrashReports() {}

    public static void log(String message) {
        breadcrumbs.add(message);
        Log.i("CrashReports", message);
    }

    public static void logException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w("CrashReports", throwable);
    }
}
