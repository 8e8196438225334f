// Stand-in for the SDK's camera and recognition view (no camera or native engine here): the camera is
// stub.engine.ImageCamera, opened on ON_RESUME and closed on ON_PAUSE; while not paused, every 100 ms on the
// main looper its frame is decoded for the bundle's recognizers (stub.engine.BarcodeState / BarcodeEngine).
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
    /** The open camera, null while it is closed. */
    public Camera z;
    public RecognizerBundle e0;
    public final CameraSettings W = new CameraSettings();
    /** Created when the camera first opens, dropped on ON_DESTROY. */
    public Runner b0;
    /** What the runner calls when a recognizer has a result. */
    public final Runnable r0 = this::onResult;
    public final ScanLoop c0 = new ScanLoop();
    private x9.e_2 scanResultListener;
    private e_2 cameraEventsListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RecognizerRunnerView(Context context) {
        super(context);
    }

    public void setRecognizerBundle(RecognizerBundle bundle) {
        e0 = bundle;
        W.a(bundle);
    }

    public void setScanResultListener(x9.e_2 listener) {
        scanResultListener = listener;
    }

    public void setCameraEventsListener(e_2 listener) {
        cameraEventsListener = listener;
    }

    public void setPinchToZoomAllowed(boolean allowed) {}

    public void setAnimateRotation(boolean animate) {}

    public void setInitialOrientation(b9.a_2 orientation) {}

    public void setAspectMode(v9.d_2 mode) {}

    public void setOrientationAllowedListener(OrientationAllowedListener listener) {}

    public void setLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            n = c_2.d_2.valueOf(event.getTargetState().name());
            if (event == Lifecycle.Event.ON_RESUME) openCamera();
            if (event == Lifecycle.Event.ON_PAUSE) {
                z = null;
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
            cameraEventsListener.a(new AutoFocusRequiredButNotSupportedException("Recognition settings require camera with autofocus, while opened camera does not support that!"));
            return;
        }
        z = new Camera();
        if (b0 == null) b0 = new Runner(e0, r0);
        cameraEventsListener.o();
        handler.postDelayed(c0, 100);
    }

    /** Whether the open camera has a torch. */
    public boolean n() {
        return z != null && ImageCamera.hasTorch();
    }

    /** Whether the recognizers need a camera with autofocus (those that allow a null quiet zone do). */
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
        /** Whether the camera has autofocus. */
        public boolean p() {
            return ImageCamera.hasAutofocus();
        }

        /** Sets the torch; the callback hears whether the camera has one. */
        public void q(boolean on, SuccessCallback callback) {
            callback.a(ImageCamera.hasTorch());
        }
    }

    public final class CameraSettings {
        boolean autofocusRequired;

        public void a(RecognizerBundle bundle) {
            autofocusRequired = M(bundle.p);
        }
    }

    public final class Runner {
        public final Queue o = new Queue();
        public RecognizerBundle bundle;
        public Runnable callback;

        Runner(RecognizerBundle bundle, Runnable callback) {
            this.bundle = bundle;
            this.callback = callback;
        }

        void recognize(BufferedImage frame) {
            for (Recognizer<?> r : bundle.p) {
                if (BarcodeState.of(r.nativeHandle).recognize(frame)) {
                    callback.run();
                    return;
                }
            }
        }
    }

    /** The runner's processing queue: tasks run in order on the main looper, between frames. */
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
            if (!isPaused) {
                try {
                    b0.recognize(ImageCamera.readFrame());
                } catch (IOException e) {
                    cameraEventsListener.a(e);
                    return;
                }
            }
            handler.postDelayed(this, 100);
        }
    }
}
