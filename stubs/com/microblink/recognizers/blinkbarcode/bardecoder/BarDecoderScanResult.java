// Old-SDK stand-in: a 1D barcode result.
package com.microblink.recognizers.blinkbarcode.bardecoder;

import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;

public class BarDecoderScanResult extends BaseRecognitionResult {
    public BarDecoderScanResult(Result barcode) {
        super(barcode.getBarcodeFormat().name(), barcode);
    }
}
