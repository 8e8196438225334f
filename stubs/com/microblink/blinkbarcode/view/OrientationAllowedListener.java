// Part of the camera view stand-in (see RecognizerRunnerView).
package com.microblink.blinkbarcode.view;

public interface OrientationAllowedListener {
    boolean isOrientationAllowed(b9.a_2 orientation);
}
