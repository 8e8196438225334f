// Part of the camera stand-in (see stub/engine/ImageCamera.java): what the device's camera can do.
package com.microblink.util;

import android.content.Context;

import com.microblink.hardware.camera.CameraType;

import stub.engine.ImageCamera;

public final class RecognizerCompatibility {
    private RecognizerCompatibility() {}

    public static boolean cameraHasAutofocus(CameraType cameraType, Context context) {
        return ImageCamera.hasAutofocus();
    }
}
