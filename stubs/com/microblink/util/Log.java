// Stand-in for the SDK's log (part of the native library): android.util.Log, tagged with the caller's class,
// each "{}" filled with the next argument. t9.f_2 is the same log under its other name.
package com.microblink.util;

public final class Log {
    private Log() {}

    public static void i(Object tag, String msg, Object... args) {
        android.util.Log.i(tag(tag), format(msg, args));
    }

    public static void d(Object tag, String msg, Object... args) {
        android.util.Log.d(tag(tag), format(msg, args));
    }

    public static void w(Object tag, String msg, Object... args) {
        android.util.Log.w(tag(tag), format(msg, args));
    }

    public static void e(Object tag, String msg, Object... args) {
        android.util.Log.e(tag(tag), format(msg, args));
    }

    public static void e(Object tag, Throwable t, String msg, Object... args) {
        android.util.Log.e(tag(tag), format(msg, args), t);
    }

    private static String tag(Object tag) {
        return tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) break;
            out.append(msg, from, at).append(arg);
            from = at + 2;
        }
        return out.append(msg.substring(from)).toString();
    }
}
