// Part of the camera stand-in (see stub/engine/ImageCamera.java): asks for the CAMERA permission; while it is
// not granted, view b covers the preview and asks again on a tap. com.microblink.util.CameraPermissionManager is
// the same helper under its other name.
package t9;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import mobi.evnerio.R;
import stub.engine.ImageCamera;

public class b_2 {
    private static final int REQUEST_CODE = 69;
    private final Activity activity;
    public View b;

    public b_2(Activity activity) {
        this.activity = activity;
        if (!ImageCamera.hasPermission(activity)) {
            TextView overlay = new TextView(activity);
            overlay.setText(R.string.mb_camera_permission_overlay);
            overlay.setOnClickListener(v -> a());
            b = overlay;
        }
    }

    public void a() {
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    public void d(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE && b != null) {
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            b.setVisibility(granted ? View.GONE : View.VISIBLE);
        }
    }
}
