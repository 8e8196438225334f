// Part of the recognition engine stand-in (see stub/engine/BarcodeEngine.java): a feature this device lacks.
package com.microblink.blinkbarcode.recognition;

public class FeatureNotSupportedException extends RuntimeException {
    public enum Reason {
        UNSUPPORTED_ANDROID_VERSION,
        NO_CAMERA,
        BLACKLISTED_DEVICE,
        INVALID_LICENSE_KEY,
        CUSTOM_UI_FORBIDDEN,
        UNSUPPORTED_PROCESSOR_ARCHITECTURE
    }

    private final Reason reason;

    public FeatureNotSupportedException(Reason reason) {
        super(reason.name());
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}
