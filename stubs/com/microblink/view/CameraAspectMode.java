// Old-SDK stand-in: how the preview fills the view.
package com.microblink.view;

public enum CameraAspectMode { ASPECT_FIT, ASPECT_FILL }
