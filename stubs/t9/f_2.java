// Stand-in for the SDK's log: com.microblink.util.Log under its other name (b = error, f = warning).
package t9;

import com.microblink.util.Log;

public final class f_2 {
    public static void b(Object tag, Throwable t, String msg, Object... args) {
        Log.e(tag, t, msg, args);
    }

    public static void f(Object tag, String msg, Object... args) {
        Log.w(tag, msg, args);
    }
}
