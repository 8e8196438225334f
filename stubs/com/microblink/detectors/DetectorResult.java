// Old-SDK stand-in: points ZXing found in a frame of the given size.
package com.microblink.detectors;

import com.google.zxing.ResultPoint;

public abstract class DetectorResult {
    public final ResultPoint[] points;
    public final int width, height;

    protected DetectorResult(ResultPoint[] points, int width, int height) {
        this.points = points;
        this.width = width;
        this.height = height;
    }
}
