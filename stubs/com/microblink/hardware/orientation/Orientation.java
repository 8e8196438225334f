// Old-SDK stand-in: the host screen orientation.
package com.microblink.hardware.orientation;

public enum Orientation { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_RIGHT }
