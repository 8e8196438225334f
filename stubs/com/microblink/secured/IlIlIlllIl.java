// Stand-in for the crash-reporting kit (remote): hands on to stub.CrashReports.
package com.microblink.secured;

import stub.CrashReports;

public class IlIlIlllIl {
    public static void IlIllIlIIl(int priority, String tag, String message) {
        CrashReports.log(message);
    }

    public static void llIIlIlIIl(Throwable throwable) {
        CrashReports.logException(throwable);
    }
}
