// Old-SDK stand-in: a PDF417 result. ZXing gives no PDF417 raw bytes, so they are
// the text in the barcode's default charset (ISO-8859-1).
package com.microblink.recognizers.blinkbarcode.pdf417;

import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.results.barcode.BarcodeDetailedData;

import java.nio.charset.StandardCharsets;

public class Pdf417ScanResult extends BaseRecognitionResult {
    private final boolean uncertain;

    /** Uncertain: ZXing had to correct errors, and uncertain scanning is on. */
    public Pdf417ScanResult(Result barcode, boolean uncertainScanning) {
        super("PDF417", barcode);
        Object corrected = barcode.getResultMetadata() == null ? null : barcode.getResultMetadata().get(ResultMetadataType.ERRORS_CORRECTED);
        uncertain = uncertainScanning && corrected instanceof Integer && (Integer) corrected > 0;
    }

    public boolean isUncertain() {
        return uncertain;
    }

    public BarcodeDetailedData getRawData() {
        return new BarcodeDetailedData(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
