// Old-SDK stand-in: detected points.
package com.microblink.detectors.points;

import com.google.zxing.ResultPoint;
import com.microblink.detectors.DetectorResult;

public class PointsDetectorResult extends DetectorResult {
    public PointsDetectorResult(ResultPoint[] points, int width, int height) {
        super(points, width, height);
    }
}
