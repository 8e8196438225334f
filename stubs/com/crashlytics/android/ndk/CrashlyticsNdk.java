// Stand-in for the native crash-reporting kit (a remote service): a kit handed to Fabric.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
