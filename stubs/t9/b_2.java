// Part of the camera stand-in (stub/engine/ImageCamera.java): asks for the CAMERA permission; while it is not
// granted, view b covers the preview and asks on a tap. com.microblink.util.CameraPermissionManager is its old name.
package t9;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import mobi.evnerio.R;
import stub.engine.ImageCamera;

public class b_2 {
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
        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 69);
    }

    public void d(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 69 && b != null && grantResults.length > 0) {
            b.setVisibility(grantResults[0] == PackageManager.PERMISSION_GRANTED ? View.GONE : View.VISIBLE);
        }
    }
}
