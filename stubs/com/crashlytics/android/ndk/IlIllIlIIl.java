// Stand-in for the native crash-reporting kit (a remote service): a kit handed to lIIIIllIlI.
package com.crashlytics.android.ndk;

public class IlIllIlIIl {
}
