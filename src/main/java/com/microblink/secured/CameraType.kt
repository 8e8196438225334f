/*
 * Local alias, so this package names the hardware CameraType without an import.
 */
package com.microblink.secured

typealias CameraType = com.microblink.hardware.camera.CameraType
