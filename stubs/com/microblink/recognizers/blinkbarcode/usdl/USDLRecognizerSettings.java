// Old-SDK stand-in: the US driver's licence recognizer: PDF417 barcodes with AAMVA data.
package com.microblink.recognizers.blinkbarcode.usdl;

import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417RecognizerSettings;

public class USDLRecognizerSettings extends Pdf417RecognizerSettings {
    @Override
    protected BaseRecognitionResult result(Result barcode) {
        return barcode.getText().matches("(?s)@...(ANSI |AAMVA).*") ? new USDLScanResult(barcode) : null;
    }
}
