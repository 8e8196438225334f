// Old-SDK stand-in: a setting needs autofocus the camera lacks.
package com.microblink.hardware.camera;

public class AutoFocusRequiredButNotSupportedException extends Exception {
}
