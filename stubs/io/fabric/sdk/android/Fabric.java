// Stand-in for the crash-reporting service's start-up (remote): records the kits.
package io.fabric.sdk.android;

import android.content.Context;

import stub.CrashReports;

public final class Fabric {
    private Fabric() {}

    /**
     * Only logs the kits; the real Fabric.with starts them and returns a Fabric.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) CrashReports.log("kit started: " + kit.getClass().getName());
    }
}
