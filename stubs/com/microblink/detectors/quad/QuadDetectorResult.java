// Old-SDK stand-in: a detected quadrangle (its four corners).
package com.microblink.detectors.quad;

import com.google.zxing.ResultPoint;
import com.microblink.detectors.DetectorResult;

public class QuadDetectorResult extends DetectorResult {
    public QuadDetectorResult(ResultPoint[] corners, int width, int height) {
        super(corners, width, height);
    }
}
