// Part of the camera stand-in (stub/engine/ImageCamera.java): asks for the CAMERA permission; while it is not
// granted, its overlay covers the preview and asks on a tap.
package com.microblink.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import mobi.evnerio.R;
import stub.engine.ImageCamera;

public class CameraPermissionManager {
    private static final int CAMERA_PERMISSION_REQUEST = 69;

    private final Activity activity;
    private View askPermissionOverlay;

    public CameraPermissionManager(Activity activity) {
        this.activity = activity;
        if (!ImageCamera.hasPermission(activity)) {
            TextView overlay = new TextView(activity);
            overlay.setText(R.string.mb_camera_permission_overlay);
            overlay.setOnClickListener(v -> askForCameraPermission());
            askPermissionOverlay = overlay;
        }
    }

    public View getAskPermissionOverlay() {
        return askPermissionOverlay;
    }

    public void askForCameraPermission() {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST && askPermissionOverlay != null && grantResults.length > 0) {
            askPermissionOverlay.setVisibility(grantResults[0] == PackageManager.PERMISSION_GRANTED ? View.GONE : View.VISIBLE);
        }
    }
}
