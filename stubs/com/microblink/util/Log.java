// Stand-in for the SDK's log (part of the native library): android.util.Log, tagged with the caller's class,
// each "{}" filled with the next argument.
package com.microblink.util;

public final class Log {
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
        for (Object arg : args) msg = msg.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
        return msg;
    }
}
