/*
 * Reports null-quiet-zone scanning as supported exactly when the given camera has autofocus.
 */
package com.microblink.secured

import android.content.Context
import com.microblink.util.RecognizerCompatibility

object CameraSupport {
    fun supportsNullQuietZone(camera: CameraType, context: Context) =
        RecognizerCompatibility.cameraHasAutofocus(camera, context)
}
