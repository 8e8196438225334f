// Part of the camera stand-in (see stub/engine/ImageCamera.java): whether a camera operation (the torch) succeeded.
package com.microblink.blinkbarcode.hardware;

public interface SuccessCallback {
    void a(boolean success);
}
