/*
 * Handles frame callbacks through a @Keep method, so code shrinking retains it, and builds an
 * image from the given native context while discarding the result.
 */
package com.microblink.blinkbarcode.entities.recognizers.framegrabber;

import androidx.annotation.Keep;

import com.microblink.blinkbarcode.image.ImageBuilder;

public final class FrameGrabberRecognizer$NativeCallback
{
    @Keep
    public void onFrameAvailable(final long nativeContext, final boolean flag, final double value) {
        ImageBuilder.buildImageFromNativeContext(nativeContext, false, null);
        // Always ends with a NullPointerException.
        throw null;
    }
}
