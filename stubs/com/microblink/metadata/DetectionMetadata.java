// Old-SDK stand-in: what was detected in a frame (null: nothing).
package com.microblink.metadata;

import com.microblink.detectors.DetectorResult;

public class DetectionMetadata implements Metadata {
    private final DetectorResult result;

    public DetectionMetadata(DetectorResult result) {
        this.result = result;
    }

    public DetectorResult getDetectionResult() {
        return result;
    }
}
