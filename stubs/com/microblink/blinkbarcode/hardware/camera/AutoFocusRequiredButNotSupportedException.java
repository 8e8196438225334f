// Part of the camera stand-in (see stub/engine/ImageCamera.java): the recognizers need autofocus, the camera has none.
package com.microblink.blinkbarcode.hardware.camera;

public class AutoFocusRequiredButNotSupportedException extends RuntimeException {
    public AutoFocusRequiredButNotSupportedException(String message) {
        super(message);
    }
}
