// Stand-in for the native library loader: the engine here is ZXing (stub/engine), there is nothing native to load.
package com.microblink.secured;

public final class NativeLibrary {
    private NativeLibrary() {}

    public static void ensureLoaded() {
    }
}
