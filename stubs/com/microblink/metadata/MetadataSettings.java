// Old-SDK stand-in: which metadata the view sends.
package com.microblink.metadata;

public class MetadataSettings {
    private boolean detection;

    public void setDetectionMetadataAllowed(boolean allowed) {
        detection = allowed;
    }

    public boolean isDetectionMetadataAllowed() {
        return detection;
    }
}
