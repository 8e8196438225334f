// Stand-in for the crash-reporting service's start-up (remote): records the kits.
package com.microblink.secured;

import android.content.Context;

import stub.CrashReports;

public final class lIIIIllIlI {
    private lIIIIllIlI() {}

    public static void llIIlIlIIl(Context context, Object... kits) {
        for (Object kit : kits) CrashReports.log("kit started: " + kit.getClass().getName());
    }
}
