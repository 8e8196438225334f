// Part of the camera stand-in (see stub/engine/ImageCamera.java): the camera's resolution is too low.
package com.microblink.blinkbarcode.hardware.camera;

public class CameraResolutionTooSmallException extends RuntimeException {
}
