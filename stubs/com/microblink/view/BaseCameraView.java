// Old-SDK stand-in: base of the camera view.
package com.microblink.view;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class BaseCameraView extends FrameLayout {
    public enum CameraViewState { DESTROYED, CREATED, STARTED, RESUMED }

    protected BaseCameraView(Context context) {
        super(context);
    }
}
