// Stand-in for the native library's version info: the engine that really decodes here is ZXing (stub/engine).
package com.microblink.blinkbarcode.settings;

import stub.engine.BarcodeEngine;

public final class NativeLibraryInfo {
    private NativeLibraryInfo() {}

    public static String getNativeBuildVersion() {
        return BarcodeEngine.version();
    }
}
