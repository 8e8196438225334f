// Stand-in for the old SDK's camera view and native recognizer: frames from stub/engine/ImageCamera,
// decoded by RecognitionSettings through stub/engine/BarcodeEngine (ZXing). Every licence key is refused.
package com.microblink.view.recognition;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.microblink.detectors.points.PointsDetectorResult;
import com.microblink.detectors.quad.QuadDetectorResult;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.camera.AutoFocusRequiredButNotSupportedException;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.DetectionMetadata;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognition.InvalidLicenceKeyException;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.view.BaseCameraView;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.OnSizeChangedListener;
import com.microblink.view.OrientationAllowedListener;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;

import stub.engine.ImageCamera;

public class RecognizerView extends BaseCameraView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::scanFrame;
    private final Runnable opener = this::openCamera;
    private RecognitionSettings settings;
    private ScanResultListener resultListener;
    private CameraEventsListener cameraListener;
    private MetadataListener metadataListener;
    private OnSizeChangedListener sizeListener;
    private CameraViewState state = CameraViewState.DESTROYED;
    private boolean cameraOn, scanningPaused;

    public RecognizerView(Context context) {
        super(context);
    }

    public void setLicenseKey(String licenseKey) throws InvalidLicenceKeyException {
        throw new InvalidLicenceKeyException("Licence key refused");
    }

    public void setRecognitionSettings(RecognitionSettings settings) {
        this.settings = settings;
    }

    public RecognitionSettings getRecognitionSettings() {
        return settings;
    }

    public void setScanResultListener(ScanResultListener listener) {
        resultListener = listener;
    }

    public void setCameraEventsListener(CameraEventsListener listener) {
        cameraListener = listener;
    }

    public void setMetadataListener(MetadataListener listener, MetadataSettings metadataSettings) {
        metadataListener = metadataSettings.isDetectionMetadataAllowed() ? listener : null;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        sizeListener = listener;
    }

    /**
     * The SDK's view acts on orientation, rotation animation, camera choice, aspect mode, pinch
     * zoom and configuration changes; this stub ignores all six calls.
     */
    public void setOrientationAllowedListener(OrientationAllowedListener listener) {}
    public void setAnimateRotation(boolean animate) {}
    public void setCameraType(CameraType cameraType) {}
    public void setAspectMode(CameraAspectMode mode) {}
    public void setPinchToZoomAllowed(boolean allowed) {}
    public void changeConfiguration(Configuration configuration) {}

    public void create() {
        state = CameraViewState.CREATED;
    }

    public void start() {
        state = CameraViewState.STARTED;
    }

    /** The camera opens 100 ms later, as a real one opens after the screen's first frame. */
    public void resume() {
        state = CameraViewState.RESUMED;
        handler.postDelayed(opener, 100);
    }

    private void openCamera() {
        if (!ImageCamera.hasPermission(getContext())) {
            if (cameraListener != null) cameraListener.onCameraPermissionDenied();
            return;
        }
        try {
            ImageCamera.readFrame();
            if (settings.needsAutofocus() && !ImageCamera.hasAutofocus()) throw new AutoFocusRequiredButNotSupportedException();
        } catch (Exception e) {
            if (cameraListener != null) cameraListener.onError(e);
            return;
        }
        cameraOn = true;
        if (cameraListener != null) cameraListener.onCameraPreviewStarted();
        handler.postDelayed(frame, 100);
    }

    public void pause() {
        state = CameraViewState.STARTED;
        handler.removeCallbacks(opener);
        handler.removeCallbacks(frame);
        if (cameraOn && cameraListener != null) cameraListener.onCameraPreviewStopped();
        cameraOn = false;
    }

    public void stop() {
        state = CameraViewState.CREATED;
    }

    public void destroy() {
        state = CameraViewState.DESTROYED;
    }

    /**
     * resetState is ignored here; only the pause flag is cleared.
     */
    public void resumeScanning(boolean resetState) {
        scanningPaused = false;
    }

    public void pauseScanning() {
        scanningPaused = true;
    }

    public CameraViewState getCameraViewState() {
        return state;
    }

    public boolean isCameraTorchSupported() {
        return cameraOn && ImageCamera.hasTorch();
    }

    /**
     * The SDK's view switches the torch; this stub ignores on, changes nothing, and only reports
     * whether a torch is supported.
     */
    public void setTorchState(boolean on, SuccessCallback callback) {
        callback.onOperationDone(isCameraTorchSupported());
    }

    /**
     * Only two values come back here: any landscape screen is reported as landscape-right, and
     * everything else as portrait.
     */
    public Orientation getHostScreenOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Orientation.ORIENTATION_LANDSCAPE_RIGHT : Orientation.ORIENTATION_PORTRAIT;
    }

    public void addChildView(View view, boolean rotatable) {
        addView(view);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) sizeListener.onSizeChanged(w, h);
    }

    private void scanFrame() {
        handler.postDelayed(frame, 100);
        if (scanningPaused) return;
        try {
            recognize(ImageCamera.readFrame());
        } catch (IOException e) {
            handler.removeCallbacks(frame);
            if (cameraListener != null) cameraListener.onError(e);
        }
    }

    private void recognize(BufferedImage image) {
        Result barcode = settings.decode(image);
        if (metadataListener != null) {
            int w = image.getWidth(), h = image.getHeight();
            metadataListener.onMetadataAvailable(new DetectionMetadata(barcode == null ? null
                    : barcode.getBarcodeFormat() == BarcodeFormat.PDF_417
                    ? new QuadDetectorResult(Arrays.copyOf(barcode.getResultPoints(), 4), w, h)
                    : new PointsDetectorResult(barcode.getResultPoints(), w, h)));
        }
        if (barcode == null) return;
        RecognitionResults results = settings.results(barcode);
        if (results.getRecognitionResults().length == 0) return;
        scanningPaused = true;
        if (resultListener != null) resultListener.onScanningDone(results);
    }
}
