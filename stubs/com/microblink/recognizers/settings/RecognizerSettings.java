// Old-SDK stand-in: one recognizer's settings, as the ZXing formats and hints it scans with.
package com.microblink.recognizers.settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;

import java.util.EnumSet;
import java.util.Set;

public abstract class RecognizerSettings {
    protected final Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
    protected boolean inverse, tryHarder, nullQuietZone;

    protected void scan(BarcodeFormat format, boolean on) {
        if (on) formats.add(format);
        else formats.remove(format);
    }

    public void setInverseScanning(boolean on) {
        inverse = on;
    }

    /** This recognizer's result for a barcode of one of its formats, or null when it does not take it. */
    protected abstract BaseRecognitionResult result(Result barcode);
}
