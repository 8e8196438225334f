// Old-SDK stand-in: the PDF417 recognizer.
package com.microblink.recognizers.blinkbarcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.settings.RecognizerSettings;

public class Pdf417RecognizerSettings extends RecognizerSettings {
    private boolean uncertain;

    public void setEnabled(boolean enabled) {
        scan(BarcodeFormat.PDF_417, enabled);
    }

    public void setNullQuietZoneAllowed(boolean allowed) {
        nullQuietZone = tryHarder = allowed;
    }

    public void setUncertainScanning(boolean allowed) {
        uncertain = allowed;
    }

    @Override
    protected BaseRecognitionResult result(Result barcode) {
        return new Pdf417ScanResult(barcode, uncertain);
    }
}
