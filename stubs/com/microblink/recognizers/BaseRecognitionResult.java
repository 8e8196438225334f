// Old-SDK stand-in: what a recognizer read from a barcode ZXing decoded.
package com.microblink.recognizers;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.recognizers.blinkbarcode.BarcodeType;

import java.io.Serializable;

public abstract class BaseRecognitionResult implements Serializable {
    private final String title;
    protected final String text;
    private final BarcodeFormat format;

    protected BaseRecognitionResult(String title, Result barcode) {
        this.title = title;
        text = barcode.getText();
        format = barcode.getBarcodeFormat();
    }

    public String getTitle() {
        return title;
    }

    public String getStringData() {
        return text;
    }

    public BarcodeType getBarcodeType() {
        return BarcodeType.valueOf(format.name());
    }

    @Override
    public String toString() {
        return text;
    }
}
