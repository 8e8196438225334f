// Old-SDK stand-in: look of the quad view.
package com.microblink.view.viewfinder.quadview;

public enum QuadViewPreset { DEFAULT_CORNERS_FROM_PDF417_SCAN_ACTIVITY }
