/*
 * Reads each value from the preferences on every call, with no caching. currentCamera parses the
 * stored name with valueOf, so an unknown name throws. The default is CAMERA_DEFAULT. The
 * null-quiet-zone flags default to true and false.
 */
package com.microblink.secured

import android.content.Context
import androidx.preference.PreferenceManager
import mobi.evnerio.selector.BarcodeType

/** The barcode selection and camera settings, in the app's default preferences. */
class PrefsManager(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    val currentCamera: CameraType
        get() = CameraType.valueOf(prefs.getString("camera_type", "CAMERA_DEFAULT")!!)

    fun isEnabled(type: BarcodeType) = prefs.getBoolean(type.key, type.defaultEnabled)

    /**
     * Example: a type with defaultEnabled true and no stored key reads as true, so the first
     * toggle stores false.
     */
    fun toggle(type: BarcodeType) = prefs.edit().putBoolean(type.key, !isEnabled(type)).apply()

    /**
     * True once any type is enabled; it stops at the first one found.
     */
    fun hasSelectedBarcode() = BarcodeType.values().any { isEnabled(it) }

    fun blocksNullQuietZone() = prefs.getBoolean("block_null_quiet_zone", true)

    fun blocksNullQuietZoneForCamera() = prefs.getBoolean("block_null_quiet_zone_camera", false)
}
