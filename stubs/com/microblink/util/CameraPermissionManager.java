// Part of the camera stand-in: the old name of t9.b_2 (the CAMERA permission helper).
package com.microblink.util;

import android.app.Activity;
import android.view.View;

public class CameraPermissionManager extends t9.b_2 {
    public CameraPermissionManager(Activity activity) {
        super(activity);
    }

    public View getAskPermissionOverlay() {
        return b;
    }

    public void askForCameraPermission() {
        a();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        d(requestCode, permissions, grantResults);
    }
}
