// Stand-in for the SDK's camera and recognition view: the camera (stub.engine.ImageCamera) opens 100 ms after
// ON_RESUME (as a camera opens asynchronously, after the screen's first frame) and is open to ON_PAUSE; while
// not paused, every 100 ms its frame is decoded for the recognizers (stub.engine.BarcodeState).
package com.microblink.blinkbarcode.view.recognition;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.microblink.blinkbarcode.entities.recognizers.Recognizer;
import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle;
import com.microblink.blinkbarcode.hardware.SuccessCallback;
import com.microblink.blinkbarcode.hardware.camera.AutoFocusRequiredButNotSupportedException;
import com.microblink.blinkbarcode.view.OrientationAllowedListener;

import java.awt.image.BufferedImage;
import java.io.IOException;

import stub.engine.BarcodeState;
import stub.engine.ImageCamera;
import v9.c_2;
import v9.e_2;

public class RecognizerRunnerView extends c_2 {
    public c_2.d_2 n = c_2.d_2.DESTROYED;
    public Camera z;
    public RecognizerBundle e0;
    public final CameraSettings W = new CameraSettings();
    public Runner b0;
    public final Runnable r0 = this::onResult;
    public final ScanLoop c0 = new ScanLoop();
    private x9.e_2 scanResultListener;
    private e_2 cameraEventsListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable opener = this::openCamera;

    public RecognizerRunnerView(Context context) {
        super(context);
    }

    public void setRecognizerBundle(RecognizerBundle bundle) {
        e0 = bundle;
        W.a(bundle);
    }

    public void setScanResultListener(x9.e_2 listener) { scanResultListener = listener; }
    public void setCameraEventsListener(e_2 listener) { cameraEventsListener = listener; }
    /**
     * These five setters ignore their argument in this stub, unlike the SDK view, which applies
     * them to pinch zoom, rotation animation, orientation and aspect.
     */
    public void setPinchToZoomAllowed(boolean allowed) {}
    public void setAnimateRotation(boolean animate) {}
    public void setInitialOrientation(b9.a_2 orientation) {}
    public void setAspectMode(v9.d_2 mode) {}
    public void setOrientationAllowedListener(OrientationAllowedListener listener) {}

    public void setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            n = c_2.d_2.valueOf(event.getTargetState().name());
            if (event == Lifecycle.Event.ON_RESUME) handler.postDelayed(opener, 100);
            if (event == Lifecycle.Event.ON_PAUSE) {
                z = null;
                handler.removeCallbacks(opener);
                handler.removeCallbacks(c0);
            }
            if (event == Lifecycle.Event.ON_DESTROY) b0 = null;
        });
    }

    private void openCamera() {
        if (!ImageCamera.hasPermission(getContext())) {
            cameraEventsListener.g();
            return;
        }
        try {
            ImageCamera.readFrame();
        } catch (IOException e) {
            cameraEventsListener.a(e);
            return;
        }
        if (W.autofocusRequired && !ImageCamera.hasAutofocus()) {
            cameraEventsListener.a(new AutoFocusRequiredButNotSupportedException("Recognizers require autofocus, the camera has none"));
            return;
        }
        z = new Camera();
        if (b0 == null) b0 = new Runner();
        cameraEventsListener.o();
        handler.postDelayed(c0, 100);
    }

    /** Torch supported. */
    public boolean n() {
        return z != null && ImageCamera.hasTorch();
    }

    /** Recognizers need autofocus: those that allow a null quiet zone do. */
    public boolean M(Recognizer<?>[] recognizers) {
        for (Recognizer<?> r : recognizers) if (BarcodeState.of(r.nativeHandle).nullQuietZone) return true;
        return false;
    }

    public void resumeScanning(boolean resetState) {
        if (resetState) for (Recognizer<?> r : e0.p) BarcodeState.of(r.nativeHandle).clear();
        c0.isPaused = false;
    }

    public void pauseScanning() {
        c0.isPaused = true;
    }

    private void onResult() {
        c0.isPaused = true;
        scanResultListener.r(com.microblink.blinkbarcode.recognition.d_2.SUCCESSFUL);
    }

    public static final class Camera {
        /** Autofocus supported. */
        public boolean p() { return ImageCamera.hasAutofocus(); }

        /** Torch on/off: succeeds when the camera has a torch. */
        public void q(boolean on, SuccessCallback callback) { callback.a(ImageCamera.hasTorch()); }
    }

    public final class CameraSettings {
        boolean autofocusRequired;

        public void a(RecognizerBundle bundle) {
            autofocusRequired = M(bundle.p);
        }
    }

    public final class Runner {
        /** Processing queue: its tasks run on the main looper, between frames. */
        public final Queue o = new Queue();
        public RecognizerBundle bundle = e0;
        public Runnable callback = r0;

        void recognize(BufferedImage frame) {
            for (Recognizer<?> r : bundle.p) {
                if (BarcodeState.of(r.nativeHandle).recognize(frame)) {
                    callback.run();
                    return;
                }
            }
        }
    }

    public final class Queue {
        public void b(Runnable task) {
            handler.post(task);
        }
    }

    public final class ScanLoop implements Runnable {
        public boolean isPaused;

        @Override
        public void run() {
            if (z == null) return;
            try {
                if (!isPaused) b0.recognize(ImageCamera.readFrame());
                handler.postDelayed(this, 100);
            } catch (IOException e) {
                cameraEventsListener.a(e);
            }
        }
    }
}
