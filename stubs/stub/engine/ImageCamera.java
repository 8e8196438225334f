// Stand-in for the device camera (no camera here): every frame is read anew from the image file
// that the system property "camera.image" names; "camera.torch" and "camera.autofocus" (default
// true) tell what the camera has. Like a camera, it needs the CAMERA permission.
package stub.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageCamera {
    public static final String IMAGE = "camera.image";
    public static final String TORCH = "camera.torch";
    public static final String AUTOFOCUS = "camera.autofocus";

    private ImageCamera() {}

    public static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The current frame; an IOException when no readable image is set (the camera is not ready). */
    public static BufferedImage readFrame() throws IOException {
        String path = System.getProperty(IMAGE);
        if (path == null) throw new IOException("No camera image set (system property " + IMAGE + ")");
        BufferedImage image = ImageIO.read(new File(path));
        if (image == null) throw new IOException("Camera image is not readable: " + path);
        return image;
    }

    public static boolean hasTorch() {
        return Boolean.parseBoolean(System.getProperty(TORCH, "true"));
    }

    public static boolean hasAutofocus() {
        return Boolean.parseBoolean(System.getProperty(AUTOFOCUS, "true"));
    }
}
