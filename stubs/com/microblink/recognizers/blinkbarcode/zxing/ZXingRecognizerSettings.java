// Old-SDK stand-in: the ZXing recognizer.
package com.microblink.recognizers.blinkbarcode.zxing;

import static com.google.zxing.BarcodeFormat.*;

import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.settings.RecognizerSettings;

public class ZXingRecognizerSettings extends RecognizerSettings {
    public void setScanAztecCode(boolean on) {
        scan(AZTEC, on);
    }

    public void setScanCode39(boolean on) {
        scan(CODE_39, on);
    }

    public void setScanCode128(boolean on) {
        scan(CODE_128, on);
    }

    public void setScanDataMatrixCode(boolean on) {
        scan(DATA_MATRIX, on);
    }

    public void setScanEAN13Code(boolean on) {
        scan(EAN_13, on);
    }

    public void setScanEAN8Code(boolean on) {
        scan(EAN_8, on);
    }

    public void setScanITFCode(boolean on) {
        scan(ITF, on);
    }

    public void setScanQRCode(boolean on) {
        scan(QR_CODE, on);
    }

    public void setScanUPCACode(boolean on) {
        scan(UPC_A, on);
    }

    public void setScanUPCECode(boolean on) {
        scan(UPC_E, on);
    }

    @Override
    protected BaseRecognitionResult result(Result barcode) {
        return new ZXingScanResult(barcode);
    }
}
