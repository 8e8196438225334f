// Old-SDK stand-in: scanning is not supported here.
package com.microblink.recognition;

import com.microblink.view.NotSupportedReason;

public class FeatureNotSupportedException extends Exception {
    private final NotSupportedReason reason;

    public FeatureNotSupportedException(NotSupportedReason reason) {
        this.reason = reason;
    }

    public NotSupportedReason getReason() {
        return reason;
    }
}
