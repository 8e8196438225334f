// Old-SDK stand-in: why scanning is not supported.
package com.microblink.view;

public enum NotSupportedReason {
    NO_CAMERA, BLACKLISTED_DEVICE, UNSUPPORTED_PROCESSOR_ARCHITECTURE, CUSTOM_UI_FORBIDDEN,
    INVALID_LICENSE_KEY, UNSUPPORTED_ANDROID_VERSION, NO_AUTOFOCUS_CAMERA
}
