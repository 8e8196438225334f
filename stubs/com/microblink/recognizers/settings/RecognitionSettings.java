// Old-SDK stand-in: the recognizers a RecognizerView scans with.
package com.microblink.recognizers.settings;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import stub.engine.BarcodeEngine;

public class RecognitionSettings {
    private RecognizerSettings[] recognizers = {};
    private boolean multipleResults = true;

    public void setRecognizerSettingsArray(RecognizerSettings[] recognizers) {
        this.recognizers = recognizers;
    }

    public void setAllowMultipleScanResultsOnSingleImage(boolean allow) {
        multipleResults = allow;
    }

    public int getRecognitionMode() {
        return 0;
    }

    public boolean needsAutofocus() {
        for (RecognizerSettings s : recognizers) if (s != null && s.nullQuietZone) return true;
        return false;
    }

    /** The barcode ZXing finds in the frame for these recognizers, or null. */
    public Result decode(BufferedImage frame) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        boolean tryHarder = false, inverse = false;
        for (RecognizerSettings s : recognizers) {
            if (s == null) continue;
            formats.addAll(s.formats);
            tryHarder |= s.tryHarder;
            inverse |= s.inverse;
        }
        return BarcodeEngine.decode(frame, formats, tryHarder, inverse);
    }

    /** The recognizers' results for a decoded barcode (the first only, unless several are allowed). */
    public RecognitionResults results(Result barcode) {
        List<BaseRecognitionResult> results = new ArrayList<>();
        for (RecognizerSettings s : recognizers) {
            BaseRecognitionResult r = s != null && s.formats.contains(barcode.getBarcodeFormat()) ? s.result(barcode) : null;
            if (r != null && (results.isEmpty() || multipleResults)) results.add(r);
        }
        return new RecognitionResults(results.toArray(new BaseRecognitionResult[0]));
    }
}
