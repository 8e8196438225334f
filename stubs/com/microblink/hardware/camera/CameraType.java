// Part of the camera stand-in (see stub/engine/ImageCamera.java): which camera to open.
package com.microblink.hardware.camera;

public enum CameraType {
    CAMERA_DEFAULT,
    CAMERA_BACKFACE,
    CAMERA_FRONTFACE
}
