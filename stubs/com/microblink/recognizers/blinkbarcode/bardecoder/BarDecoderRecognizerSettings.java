// Old-SDK stand-in: the 1D barcode recognizer.
package com.microblink.recognizers.blinkbarcode.bardecoder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.settings.RecognizerSettings;

public class BarDecoderRecognizerSettings extends RecognizerSettings {
    public void setScanCode128(boolean on) {
        scan(BarcodeFormat.CODE_128, on);
    }

    public void setScanCode39(boolean on) {
        scan(BarcodeFormat.CODE_39, on);
    }

    public void setTryHarder(boolean on) {
        tryHarder = on;
    }

    /**
     * Ignored here, unlike the real auto-scale detection.
     */
    public void setAutoScaleDetection(boolean on) {}

    @Override
    protected BaseRecognitionResult result(Result barcode) {
        return new BarDecoderScanResult(barcode);
    }
}
