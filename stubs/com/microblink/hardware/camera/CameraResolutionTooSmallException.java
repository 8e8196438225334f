// Old-SDK stand-in: the camera's resolution is too low.
package com.microblink.hardware.camera;

public class CameraResolutionTooSmallException extends Exception {
}
