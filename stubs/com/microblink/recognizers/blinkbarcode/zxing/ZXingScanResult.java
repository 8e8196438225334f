// Old-SDK stand-in: a result of the ZXing recognizer.
package com.microblink.recognizers.blinkbarcode.zxing;

import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;

public class ZXingScanResult extends BaseRecognitionResult {
    public ZXingScanResult(Result barcode) {
        super(barcode.getBarcodeFormat().name(), barcode);
    }
}
