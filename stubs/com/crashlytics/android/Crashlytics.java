// Stand-in for the crash-reporting kit (remote): hands on to stub.CrashReports.
package com.crashlytics.android;

import stub.CrashReports;

public class Crashlytics {
    public static void log(int priority, String tag, String message) {
        // Drops priority and tag; the real kit also writes the message to logcat.
        CrashReports.log(message);
    }

    public static void logException(Throwable throwable) {
        CrashReports.logException(throwable);
    }
}
