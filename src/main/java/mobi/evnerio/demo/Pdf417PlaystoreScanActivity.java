/*
 * Full-screen camera activity that scans barcodes, reads from default shared preferences which
 * barcode types and scan options to use, and reacts to scan results, detection metadata, camera
 * events and errors. The recognizer view is built and configured in onStart, resumed and paused
 * with the activity, and destroyed in onStop, so callbacks check it for null before use. When a
 * scan completes, scanning is paused and a timer waits for the quad and point overlays to stop
 * animating. A beep then plays, and the results go either to a dialog or to a share chooser, where
 * a URL result is opened directly. Camera and recognizer errors become warning dialogs, most of
 * which finish the activity.
 */
package mobi.evnerio.demo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.google.android.gms.analytics.HitBuilders;
import com.microblink.detectors.DetectorResult;
import com.microblink.detectors.points.PointsDetectorResult;
import com.microblink.detectors.quad.QuadDetectorResult;
import com.microblink.hardware.SuccessCallback;
import com.microblink.hardware.camera.AutoFocusRequiredButNotSupportedException;
import com.microblink.hardware.camera.CameraResolutionTooSmallException;
import com.microblink.hardware.camera.CameraType;
import com.microblink.hardware.orientation.Orientation;
import com.microblink.metadata.DetectionMetadata;
import com.microblink.metadata.Metadata;
import com.microblink.metadata.MetadataListener;
import com.microblink.metadata.MetadataSettings;
import com.microblink.recognition.FeatureNotSupportedException;
import com.microblink.recognition.InvalidLicenceKeyException;
import com.microblink.recognition.RecognizerError;
import com.microblink.recognizers.BaseRecognitionResult;
import com.microblink.recognizers.RecognitionResults;
import com.microblink.recognizers.blinkbarcode.BarcodeType;
import com.microblink.recognizers.blinkbarcode.bardecoder.BarDecoderRecognizerSettings;
import com.microblink.recognizers.blinkbarcode.bardecoder.BarDecoderScanResult;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417RecognizerSettings;
import com.microblink.recognizers.blinkbarcode.pdf417.Pdf417ScanResult;
import com.microblink.recognizers.blinkbarcode.usdl.USDLRecognizerSettings;
import com.microblink.recognizers.blinkbarcode.usdl.USDLScanResult;
import com.microblink.recognizers.blinkbarcode.zxing.ZXingRecognizerSettings;
import com.microblink.recognizers.blinkbarcode.zxing.ZXingScanResult;
import com.microblink.recognizers.settings.RecognitionSettings;
import com.microblink.recognizers.settings.RecognizerSettings;
import com.microblink.results.barcode.BarcodeDetailedData;
import com.microblink.util.CameraPermissionManager;
import com.microblink.util.Log;
import com.microblink.util.RecognizerCompatibility;
import com.microblink.view.BaseCameraView;
import com.microblink.view.CameraAspectMode;
import com.microblink.view.CameraEventsListener;
import com.microblink.view.NonLandscapeOrientationNotSupportedException;
import com.microblink.view.NotSupportedReason;
import com.microblink.view.OnSizeChangedListener;
import com.microblink.view.OrientationAllowedListener;
import com.microblink.view.recognition.RecognizerView;
import com.microblink.view.recognition.ScanResultListener;
import com.microblink.view.viewfinder.PointSetView;
import com.microblink.view.viewfinder.quadview.QuadViewManager;
import com.microblink.view.viewfinder.quadview.QuadViewManagerFactory;
import com.microblink.view.viewfinder.quadview.QuadViewPreset;

import io.fabric.sdk.android.Fabric;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity registers itself on the recognizer view as all four listeners (scan results, camera
 * events, metadata and size changes) in configureRecognizer, so those callbacks start firing only
 * after the first successful onStart.
 */
public class Pdf417PlaystoreScanActivity extends Activity implements MetadataListener, CameraEventsListener, OnSizeChangedListener, ScanResultListener {
    /**
     * A new view is created on each onStart and set to null in onStop, or when construction fails
     * for orientation, so null here means there is no camera view to talk to.
     */
    private RecognizerView recognizerView;

    /**
     * Assigned in configureRecognizer and read later by the timer task in onScanningDone for the
     * dialog_enabled flag, so it is unset until a recognizer has been configured.
     */
    private SharedPreferences preferences;

    /**
     * True from onCreate, onStart or onResume until onPause, onStop or onDestroy; every dialog in
     * this class is shown only while it is true.
     */
    private boolean isActive;
    /**
     * Holds the one loaded beep; released and set to null in onDestroy, after which
     * soundNotification plays nothing.
     */
    private SoundPool soundPool;
    /**
     * Id returned by SoundPool.load in onCreate and passed to play; set to -1 once the pool is
     * released.
     */
    private int soundId;

    /**
     * Created in onCreate; supplies the ask-permission overlay used in configureRecognizer and
     * handles the runtime permission request and its result.
     */
    private CameraPermissionManager cameraPermissionManager;
    
    /**
     * Inflated in configureRecognizer; it holds the settings and torch buttons and is added to the
     * recognizer view last.
     */
    private View buttonsOverlay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Fabric.with(this, new Crashlytics(), new CrashlyticsNdk());
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onCreate called");
        super.onCreate(savedInstanceState);
        // Window flags and requestFeature must come before setContentView, because requestFeature
        // throws once content has been set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_pdf417_playstore_scan);
        soundPool = createSoundPool();
        // SoundPool loads asynchronously, so a beep requested before loading finishes may not be
        // heard.
        soundId = soundPool.load(this, R.raw.beep, 1);

        cameraPermissionManager = new CameraPermissionManager(this);
        // Runs on every creation, but it only changes anything when the stored version name
        // differs from the current one.
        checkVersionUpgrade();

        isActive = true;
    }
    
    /**
     * The default "newInstall" means a fresh install also takes the upgrade branch. In that branch
     * the current version name is stored, so the branch runs once per upgrade, and an analytics
     * event is labelled with the old and new names, e.g. "newInstall -> 6.3.0".
     */
    private void checkVersionUpgrade() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String mobiVersionName = preferences.getString("Pdf417mobiVersionName", "newInstall");
        if (!mobiVersionName.equals("6.3.0")) {
            preferences.edit().putString("Pdf417mobiVersionName", "6.3.0").apply();
            Pdf417MobiPlayStoreApplication app = (Pdf417MobiPlayStoreApplication) getApplication();
            app.getTracker().send(
                    new HitBuilders.EventBuilder()
                    .setCategory("CategoryApp").setAction("ActionFirstRun")
                    .setLabel(mobiVersionName + " -> 6.3.0")
                    .build()
            );

            String cameraTypeString = preferences.getString("camera_type", "CAMERA_DEFAULT");
            CameraType cameraType;
            try {
                // valueOf throws IllegalArgumentException for a stored string that is not an enum
                // constant name; the catch maps any such value to CAMERA_DEFAULT.
                cameraType = CameraType.valueOf(cameraTypeString);
            } catch (IllegalArgumentException e) {
                cameraType = CameraType.CAMERA_DEFAULT;
            }

            // Both defaults are true, matching the defaults in createRecognizerSettings, so unset
            // preferences count as enabled here too.
            boolean enablePdf417 = preferences.getBoolean("pdf417", true);
            boolean enableUsdl = preferences.getBoolean("usdl", true);

            // Disallow null quiet zone if the camera has no autofocus
            // and either pdf417 or usdl recognizer is enabled
            if (!RecognizerCompatibility.cameraHasAutofocus(cameraType, this) && (enablePdf417 || enableUsdl)) {
                // Only ever writes false; a device with autofocus, or one with both barcode types
                // disabled, keeps whatever value was stored, and unset means true in
                // createRecognizerSettings.
                preferences.edit().putBoolean("null_quiet_zone", false).apply();
            }
        }
    }

    private SoundPool createSoundPool() {
        // At most one stream plays at once, so a new beep replaces one still playing; sample-rate
        // quality 0 is the default.
        return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    }

    @Override
    protected void onStart() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onStart called");
        super.onStart();

        try {
            // A fresh view is built on each start because onStop destroys the previous one.
            recognizerView = new RecognizerView(this);
        } catch (NonLandscapeOrientationNotSupportedException e) {
            recognizerView = null;
            Log.w(this, "LANDSCAPE EXCEPTION CAUGHT");
            Crashlytics.log(4, "Pdf417MobiPlayStore", "NonLandscapeOrientationNotSupportedException in onStart()");
            // The constructor threw because the view only works in landscape, so the activity
            // forces landscape and, on API 11 and above, recreates itself; on older versions only
            // the orientation request is made.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Crashlytics.log(4, "Pdf417MobiPlayStore", "recreate() called");
                recreate();
            }
            // Returning leaves recognizerView null, so onResume, onStop and the listeners skip the
            // view until a later start succeeds.
            return;
        }

        FrameLayout scanRoot = (FrameLayout) findViewById(R.id.pdf417_scan_root);
        // Clears the destroyed view from the previous start and any permission overlay added then,
        // so views don't stack up across restarts.
        scanRoot.removeAllViews();
        scanRoot.addView(recognizerView);
        
        // Added after the recognizer view so it draws above the camera until
        // onCameraPreviewStarted fades it out.
        splashView = getLayoutInflater().inflate(R.layout.camera_splash, scanRoot, false);
        if (splashView != null) {
            scanRoot.addView(splashView);
        }
        
        // All settings and listeners are applied inside configureRecognizer, which ends with
        // create(); start() follows here and resume() in onResume, in the same order as the
        // activity lifecycle.
        configureRecognizer();

        // latest configuration has been read, continue with scanning part
        Crashlytics.log(4, "Pdf417MobiPlayStore", "start() on recognizer view called");
        recognizerView.start();

        isActive = true;
    }

    private void configureRecognizer() {
        try {
            // On a rejected key a toast is shown and the activity is asked to finish; finish()
            // does not return early, so the rest of this method still runs.
            recognizerView.setLicenseKey("YOUR-LICENSE-KEY");
        } catch (InvalidLicenceKeyException e) {
            e.printStackTrace();
            Toast.makeText(this, "Invalid licence key", Toast.LENGTH_LONG).show();
            finish();
        }
        
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        RecognitionSettings recognitionSettings = new RecognitionSettings();
        // The array may hold null entries for recognizer families whose barcode types are all
        // disabled.
        recognitionSettings.setRecognizerSettingsArray(createRecognizerSettings(preferences));
        
        recognizerView.setRecognitionSettings(recognitionSettings);
        recognizerView.setScanResultListener(this);
        recognizerView.setCameraEventsListener(this);
        // Accepting every orientation lets the overlays follow the device, with rotation animated
        // by setAnimateRotation below.
        recognizerView.setOrientationAllowedListener(new OrientationAllowedListener() {
            @Override
            public boolean isOrientationAllowed(Orientation orientation) {
                return true;
            }
        });
        MetadataSettings ms = new MetadataSettings();
        // Detection metadata must be allowed for onMetadataAvailable to receive the
        // DetectionMetadata that drives the quad and point overlays.
        ms.setDetectionMetadataAllowed(true);
        recognizerView.setMetadataListener(this, ms);
        recognizerView.setAnimateRotation(true);

        // Camera type and aspect mode are stored as enum constant names and converted back with
        // valueOf.
        CameraType cameraType = CameraType.valueOf(preferences.getString("camera_type", "CAMERA_DEFAULT"));
        recognizerView.setCameraType(cameraType);

        CameraAspectMode cameraAspect = CameraAspectMode.valueOf(preferences.getString("camera_aspect_mode", "ASPECT_FILL"));
        recognizerView.setAspectMode(cameraAspect);

        // Pinch-to-zoom defaults to off when the preference has never been set.
        recognizerView.setPinchToZoomAllowed(preferences.getBoolean("pinch_to_zoom", false));

        recognizerView.setOnSizeChangedListener(this);

        recognitionSettings.setAllowMultipleScanResultsOnSingleImage(preferences.getBoolean("allow_multi_results", true));

        View overlay = cameraPermissionManager.getAskPermissionOverlay();
        // The manager returns an overlay view only in some states; when it does, the overlay is
        // placed in the scan root beside the camera view.
        if (overlay != null) {
            ViewGroup scanRoot = (ViewGroup) findViewById(R.id.pdf417_scan_root);
            scanRoot.addView(overlay);
        }

        Crashlytics.log(4, "Pdf417MobiPlayStore", "create() on recognizer view called");
        // Called after every setting above; the quad manager, point view and overlays below are
        // attached to the created view.
        recognizerView.create();

        // init quad view manager
        quadViewManager = QuadViewManagerFactory.createQuadViewFromPreset(recognizerView, QuadViewPreset.DEFAULT_CORNERS_FROM_PDF417_SCAN_ACTIVITY);

        // new PointSetView
        mPointSetView = new PointSetView(this, null, recognizerView.getHostScreenOrientation());
        // The quad manager draws the detected outline and the point set view draws detected
        // points; both are driven from onMetadataAvailable and reset after results are handled.
        recognizerView.addChildView(mPointSetView, false);

        // add watermark
        View watermarkOverlay = getLayoutInflater().inflate(R.layout.watermark_owerlay, recognizerView, false);
        // The watermark layout is added as a child of the recognizer view, so it is rebuilt along
        // with the view on each start.
        recognizerView.addChildView(watermarkOverlay, false);

        // add buttons overlay (settings button)
        buttonsOverlay = getLayoutInflater().inflate(R.layout.camera_buttons_overlay, recognizerView, false);
        // Looked up by the id settinsButton as it stands in the layout.
        settingsButton = (ImageButton) buttonsOverlay.findViewById(R.id.settinsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Crashlytics.log(4, "Pdf417MobiPlayStore", "settings button clicked");
                // The settings screen normally covers this one, so onStop destroys the view and
                // the next onStart rebuilds it from the changed preferences.
                Intent intent = new Intent(Pdf417PlaystoreScanActivity.this, mobi.evnerio.settings.SettingsActivity.class);
                Pdf417PlaystoreScanActivity.this.startActivity(intent);
                Pdf417MobiPlayStoreApplication app = (Pdf417MobiPlayStoreApplication) getApplication();
                app.getTracker().send(
                        new HitBuilders.EventBuilder()
                        .setCategory("CategoryApp").setAction("ActionButtonPressed")
                        .setLabel("LabelSettings").build()
                );
            }
        });

        torchButton = (ImageButton) buttonsOverlay.findViewById(R.id.torchButton);
        // Hidden until onCameraPreviewStarted confirms the camera supports a torch.
        torchButton.setVisibility(View.GONE);

        // Added last, so the buttons sit above the point view and the watermark.
        recognizerView.addChildView(buttonsOverlay, true);
    }

    /**
     * Turns boolean preferences into a four-slot array in fixed order: PDF417, 1D bar decoder,
     * ZXing, USDL. A slot is null when none of its types are on; with all defaults this gives
     * PDF417, null, ZXing with only QR enabled, and USDL.
     */
    private RecognizerSettings[] createRecognizerSettings(SharedPreferences preferences) {
        boolean inverseScanning = preferences.getBoolean("inverse_scanning", false);
        boolean nullQuietZoneAllowed = preferences.getBoolean("null_quiet_zone", true);
        boolean uncertainScanning = preferences.getBoolean("uncertain_scanning", true);

        boolean pdf417 = preferences.getBoolean("pdf417", true);
        boolean usdl = preferences.getBoolean("usdl", true);
        boolean code39 = preferences.getBoolean("code39", false);
        boolean code128 = preferences.getBoolean("code128", false);

        boolean zxingAztec = preferences.getBoolean("aztec_zxing", false);
        boolean zxingCode39 = preferences.getBoolean("code39_zxing", false);
        boolean zxingCode128 = preferences.getBoolean("code128_zxing", false);
        boolean zxingDataMatrix = preferences.getBoolean("data_matrix_zxing", false);
        boolean zxingEAN13 = preferences.getBoolean("ean13_zxing", false);
        boolean zxingEAN8 = preferences.getBoolean("ean8_zxing", false);
        boolean zxingITF = preferences.getBoolean("itf_zxing", false);
        boolean zxingQR = preferences.getBoolean("qrcode_zxing", true);
        boolean zxingUPCA = preferences.getBoolean("upca_zxing", false);
        boolean zxingUPCE = preferences.getBoolean("upce_zxing", false);

        Pdf417RecognizerSettings pdf417RecognizerSettings = null;
        if (pdf417) {
            pdf417RecognizerSettings = new Pdf417RecognizerSettings();
            pdf417RecognizerSettings.setEnabled(true);
            pdf417RecognizerSettings.setNullQuietZoneAllowed(nullQuietZoneAllowed);
            pdf417RecognizerSettings.setInverseScanning(inverseScanning);
            // inverseScanning, nullQuietZoneAllowed and uncertainScanning are shared across
            // recognizers, so a single preference changes every family that supports it.
            pdf417RecognizerSettings.setUncertainScanning(uncertainScanning);
        }

        BarDecoderRecognizerSettings barDecoderRecognizerSettings = null;
        if (code39 || code128) {
            barDecoderRecognizerSettings = new BarDecoderRecognizerSettings();
            barDecoderRecognizerSettings.setInverseScanning(inverseScanning);
            barDecoderRecognizerSettings.setScanCode128(code128);
            barDecoderRecognizerSettings.setScanCode39(code39);
            // Try-harder mode on the bar decoder follows the null quiet zone preference; it has no
            // preference of its own.
            barDecoderRecognizerSettings.setTryHarder(nullQuietZoneAllowed);
            barDecoderRecognizerSettings.setAutoScaleDetection(true);
        }

        ZXingRecognizerSettings zXingRecognizerSettings = null;
        // Any one of the ten ZXing flags creates the settings; QR is the only one that defaults to
        // true.
        if (zxingAztec || zxingCode128 || zxingCode39 || zxingDataMatrix || zxingEAN13 || zxingEAN8
                || zxingITF || zxingQR || zxingUPCA || zxingUPCE) {
            zXingRecognizerSettings = new ZXingRecognizerSettings();
            zXingRecognizerSettings.setInverseScanning(inverseScanning);
            zXingRecognizerSettings.setScanAztecCode(zxingAztec);
            zXingRecognizerSettings.setScanCode39(zxingCode39);
            zXingRecognizerSettings.setScanCode128(zxingCode128);
            zXingRecognizerSettings.setScanDataMatrixCode(zxingDataMatrix);
            zXingRecognizerSettings.setScanEAN13Code(zxingEAN13);
            zXingRecognizerSettings.setScanEAN8Code(zxingEAN8);
            zXingRecognizerSettings.setScanITFCode(zxingITF);
            zXingRecognizerSettings.setScanQRCode(zxingQR);
            zXingRecognizerSettings.setScanUPCACode(zxingUPCA);
            zXingRecognizerSettings.setScanUPCECode(zxingUPCE);
        }

        USDLRecognizerSettings usdlRecognizerSettings = null;
        // USDL takes the shared null quiet zone and uncertain flags but is not given the inverse
        // scanning flag.
        if(usdl){
            usdlRecognizerSettings = new USDLRecognizerSettings();
            usdlRecognizerSettings.setEnabled(true);
            usdlRecognizerSettings.setNullQuietZoneAllowed(nullQuietZoneAllowed);
            usdlRecognizerSettings.setUncertainScanning(uncertainScanning);
        }

        // Create RecognizerSettings array out of individual settings objects
        return new RecognizerSettings[]{pdf417RecognizerSettings, barDecoderRecognizerSettings, zXingRecognizerSettings, usdlRecognizerSettings};
    }

    @Override
    protected void onResume() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onResume called");
        super.onResume();

        // Null when onStart returned early after the orientation exception.
        if (recognizerView != null) {
            Crashlytics.log(4, "Pdf417MobiPlayStore", "resume() on recognizer view called");
            // start recognition
            recognizerView.resume();

            if (splashView != null) {
                // The splash is shown again so it hides the camera area until the preview restarts
                // and onCameraPreviewStarted fades it out.
                splashView.setVisibility(View.VISIBLE);
            }

            // Resuming here also brings scanning back after a result dialog sent the user to
            // another app, or after a dialog that was never shown.
            recognizerView.resumeScanning(true);
        }

        isActive = true;
    }

    @Override
    protected void onPause() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onPause called");
        // Dialogs created after this point are not shown, because isActive is false.
        super.onPause();
        
        if (recognizerView != null) {
            Crashlytics.log(4, "Pdf417MobiPlayStore", "pause() on recognizer view called");
            // pause camera
            recognizerView.pause();
        }

        isActive = false;
    }

    @Override
    protected void onStop() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onStop called");
        super.onStop();
        
        if (recognizerView != null) {
            Crashlytics.log(4, "Pdf417MobiPlayStore", "stop() on recognizer view called");
            // stop() comes before destroy(); nulling the field afterwards makes later callbacks
            // and dialog buttons skip the view.
            recognizerView.stop();

            Crashlytics.log(4, "Pdf417MobiPlayStore", "destroy() on recognizer view called");
            recognizerView.destroy();
            recognizerView = null;
            // the torch goes off with the destroyed view
            torchOn = false;
        }

        isActive = false;
    }
    
    @Override
    protected void onDestroy() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onDestroy called");
        // The sound pool is released here, not in onStop, because it was loaded in onCreate and is
        // reused across start/stop cycles.
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
            soundId = -1;
        }
        isActive = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onConfigurationChanged called");
        super.onConfigurationChanged(newConfig);

        if (recognizerView != null) {
            recognizerView.changeConfiguration(newConfig);

            if (quadViewManager != null) {
                quadViewManager.animateQuadToDefaultPosition();
                quadViewManager.configurationChanged(recognizerView, newConfig);
            }
        }
    }
    
    // view which covers the camera until camera preview starts
    private View splashView;

    /**
     * Created in configureRecognizer; callbacks check it for null because metadata or autofocus
     * events can come before it exists.
     */
    private PointSetView mPointSetView;

    /**
     * Null until configureRecognizer runs; package-private, unlike the other fields.
     */
    QuadViewManager quadViewManager = null;
    
    private ImageButton settingsButton = null;

    private ImageButton torchButton = null;

    /**
     * Mirrors the torch state last confirmed by setTorchState's callback and is reset in onStop
     * when the view is destroyed.
     */
    private boolean torchOn = false;

    /**
     * A single result uses its own title and toString. Several results are joined into one message
     * as title, blank line, text, blank line, and the dialog title becomes the ResultList string,
     * so two results A and B give "A:\n\n<a>\n\nB:\n\n<b>\n\n".
     */
    private void showResultDialog(final RecognitionResults dataArray) {

        String resultString;
        String cameraResultString;
        BaseRecognitionResult[] array = dataArray.getRecognitionResults();
        Log.d(this, "Number of elements in data array: {}", array.length);
        if (array.length == 1) {
            resultString = array[0].toString();
            cameraResultString = array[0].getTitle();
        } else {
            StringBuilder sb = new StringBuilder();
            for (BaseRecognitionResult data : array) {
                sb.append(data.getTitle());
                sb.append(":\n\n");
                sb.append(data.toString());
                sb.append("\n\n");
            }
            resultString = sb.toString();
            cameraResultString = getString(R.string.ResultList);
        }
        
        // Final copies so the Copy button's anonymous listener can capture them.
        final String copyTitle = cameraResultString;
        final String copyText = resultString;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
        .setCancelable(true).setTitle(cameraResultString).setMessage(resultString)
        .setPositiveButton(R.string.PPUse, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Scanning is not resumed here; it resumes in onResume when the user comes back
                // from the chooser.
                shareResults(dataArray);
            }
        }).setNegativeButton(R.string.PPCancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (recognizerView != null) {
                    recognizerView.resumeScanning(true);
                }
            }
        })
        .setNeutralButton(R.string.Copy, new DialogInterface.OnClickListener() {
            
            @SuppressLint("NewApi")
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // API 11 and above uses the content ClipboardManager with a labelled ClipData;
                // older versions use the text-only clipboard, which takes no label.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(copyTitle, copyText);
                    clipboard.setPrimaryClip(clip);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(copyText);
                }
                Toast.makeText(getApplicationContext(), R.string.Copied, Toast.LENGTH_SHORT).show();
                
                if (recognizerView != null) {
                    recognizerView.resumeScanning(true);
                }
            }
        });

        AlertDialog resultDialog = dialogBuilder.create();
        // Overrides the builder's setCancelable(true), so back cannot dismiss the dialog and one
        // of the three buttons must be pressed.
        resultDialog.setCancelable(false);
        // If the activity is no longer active the dialog is dropped, and scanning stays paused
        // until onResume resumes it.
        if (isActive) {
            resultDialog.show();
        }

        quadViewManager.animateQuadToDefaultPosition();
    }

    @Override
    public void onAutofocusFailed() {
        if (quadViewManager != null) {
            quadViewManager.animateQuadToDefaultPosition();
        }
        if (mPointSetView != null) {
            mPointSetView.setPointsDetectionResult(null);
        }
    }

    @Override
    public void onAutofocusStarted(Rect[] ignored) {
        
    }

    @Override
    public void onAutofocusStopped(Rect[] ignored) {
        
    }

    @Override
    public void onCameraPreviewStarted() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onCameraPreviewStarted called");
        // you can use this method to start camera related stuff in your app.
        // if you wish, you can also dismiss splash image here, if you already have
        // camera feed rendered
        if (splashView != null && splashView.getVisibility() == View.VISIBLE) {
            // fade out with nice animation
            Animation fadeOut = new AlphaAnimation(1f, 0f);
            // A 500 ms fade from full to zero alpha; onAnimationEnd then sets GONE, because the
            // animation alone would not remove the view from layout.
            fadeOut.setDuration(500);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                    
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    splashView.setVisibility(View.GONE);
                }
            });
            splashView.startAnimation(fadeOut);
        }

        if (recognizerView != null) {
            // enable processing torch button
            if (recognizerView.isCameraTorchSupported()) {
                torchButton.setVisibility(View.VISIBLE);
                torchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Crashlytics.log(4, "Pdf417MobiPlayStore", "torch button clicked");
                        if (recognizerView != null) {
                            // Requests the opposite of the tracked state; torchOn flips only when
                            // the callback reports success, so a failed request leaves the flag
                            // and the icon as they were.
                            recognizerView.setTorchState(!torchOn, new SuccessCallback() {
                                @Override
                                public void onOperationDone(final boolean success) {
                                    // The flag and icon are updated on the UI thread, the same
                                    // thread onStop uses to reset torchOn.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                torchOn = !torchOn;
                                                if (torchOn) {
                                                    torchButton.setImageResource(R.drawable.ic_flash_on_black_24dp);
                                                } else {
                                                    torchButton.setImageResource(R.drawable.ic_flash_off_black_24dp);
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onCameraPreviewStopped() {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onCameraPreviewStopped");
        // you can use this method to stop camera related stuff in your app.
    }

    @Override
    public void onMetadataAvailable(Metadata metadata) {
        // A null detection clears both overlays, a points result updates only the point view, and
        // a quad result moves the quad and clears the points. Other metadata types and other
        // detector result types are ignored.
        if (metadata instanceof DetectionMetadata) {
            DetectorResult detectorResult = ((DetectionMetadata) metadata).getDetectionResult();
            if (detectorResult == null) {
                // nothing detected, set to default position
                if (quadViewManager != null) {
                    quadViewManager.animateQuadToDefaultPosition();
                }
                if (mPointSetView != null) {
                    mPointSetView.setPointsDetectionResult(null);
                }
            } else if ( detectorResult instanceof PointsDetectorResult) {
                if (mPointSetView != null) {
                    mPointSetView.setPointsDetectionResult((PointsDetectorResult) detectorResult);
                }
            } else if(detectorResult instanceof QuadDetectorResult) {
                if (quadViewManager != null) {
                    quadViewManager.animateQuadToDetectionPosition((QuadDetectorResult) detectorResult);
                }
                if (mPointSetView != null) {
                    mPointSetView.setPointsDetectionResult(null);
                }
            }
        }
    }

    @Override
    public void onScanningDone(final RecognitionResults dataArray) {
        // Scanning is paused first so no new results arrive while this batch is handled; each exit
        // path below resumes it or leaves it to onResume.
        if (recognizerView != null) {
            // pause scanning while the results are handled
            recognizerView.pauseScanning();
        }

        // Polls every 100 ms on the Timer's own thread until no quad or point animation is
        // running. The result dialog and the share path are posted to the UI thread; the sound
        // runs on the timer thread.
        final Timer t = new Timer();
        // Starts at once and repeats every 100 ms until the else branch cancels the timer;
        // cancelling first means the handling below runs only once per scan.
        t.scheduleAtFixedRate(new TimerTask() {
            
            @Override
            public void run() {
                // wait until the quad and point set animations have ended
                if ( (quadViewManager != null && quadViewManager.isAnimationInProgress())
                        || (mPointSetView != null && mPointSetView.isAnimationInProgress() ) ) {
                    Log.i(Pdf417PlaystoreScanActivity.this, "Waiting for animations to end...");
                    Crashlytics.log(4, "Pdf417MobiPlayStore", "onScanningDone: Waiting for animations to end...");
                } else {
                    t.cancel();
                    // The beep plays before the emptiness check, so a scan with no results also
                    // beeps.
                    soundNotification();
                    // A null or empty result set resumes scanning without a dialog or analytics
                    // event.
                    if (recognizerView != null && (dataArray == null || dataArray.getRecognitionResults().length == 0)) {
                            recognizerView.resumeScanning(true);
                    } else {

                        // With dialog_enabled off, results go straight to shareResults. With it
                        // on, the dialog appears only if the activity is not finishing and the
                        // view is resumed; otherwise the results are dropped and scanning waits
                        // for onResume.
                        if (preferences.getBoolean("dialog_enabled", true)) {
                            if (!isFinishing()) {
                                // RecognizerView can be null here if recognition process was cancelled
                                if (recognizerView != null) {
                                    if (recognizerView.getCameraViewState() == BaseCameraView.CameraViewState.RESUMED) {
                                        runOnUiThread(new Runnable() {
                                            
                                            @Override
                                            public void run() {
                                                showResultDialog(dataArray);
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    shareResults(dataArray);
                                }
                            });
                        }
                        
                        // Sent for every non-empty result set, whether or not the dialog is
                        // actually shown.
                        Pdf417MobiPlayStoreApplication app = (Pdf417MobiPlayStoreApplication) getApplication();
                        app.getTracker().send(
                                new HitBuilders.EventBuilder()
                                .setCategory("CategoryApp").setAction("ActionScanResult")
                                .setLabel("LabelScanResultShown").build()
                        );
                    } 
                }
            }
        }, 0, 100);
    }

    protected void soundNotification() {
        if (soundPool != null) {
            // Full left and right volume, priority 1, loop 0 to play once, and normal playback
            // rate.
            soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        }
    }
    
    public void onWatermarkClick(View view) {
        Crashlytics.log(4, "Pdf417MobiPlayStore", "onWatermarkClick");
        // Opens the page from the url_pdf417mobi string through a chooser with no title.
        Intent webPageIntent = new Intent(Intent.ACTION_VIEW);
        webPageIntent.setData(Uri.parse(getString(R.string.url_pdf417mobi)));
        try {
            startActivity(Intent.createChooser(webPageIntent, null));
        } catch (ActivityNotFoundException e) {
            Crashlytics.log(4, "Pdf417MobiPlayStore", "onWatermarkClick - activity not found");
            Toast.makeText(this, "There is no application installed that can open http://barcode-demo.example", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds one share text from all results by type. A PDF417, bar decoder or ZXing result whose
     * string parses as a URL opens a browser chooser and returns at once, skipping the share
     * intent, the remaining results and the quad reset.
     */
    private void shareResults(RecognitionResults dataArray) {
        BaseRecognitionResult[] array = dataArray.getRecognitionResults();
        StringBuilder sb = new StringBuilder();
        for (BaseRecognitionResult data : array) {

            if (data instanceof Pdf417ScanResult) {
                Pdf417ScanResult pdf417ScanResult = (Pdf417ScanResult) data;
                String stringResult = pdf417ScanResult.getStringData();
                boolean uncertain = pdf417ScanResult.isUncertain();
                BarcodeDetailedData rawDataAndCharset = pdf417ScanResult.getRawData();

                if (openIfUrl(stringResult)) {
                    // data is a URL and has been opened, so we
                    // cancel processing other scan results
                    return;
                }
                sb.append("PDF417 scan data:\n\n");
                if (uncertain) {
                    // Uncertain means the recognizer accepted a partly damaged code, so the marker
                    // warns that the string may be incomplete.
                    sb.append("This scan data is uncertain!\n");
                }
                sb.append("String data:\n");
                sb.append(stringResult);
                if (rawDataAndCharset != null) {
                    sb.append("\n");
                    sb.append("PDF417 raw data:\n");
                    sb.append(rawDataAndCharset.toString());
                    sb.append("\n");
                    byte[] mergedData = rawDataAndCharset.getAllData();
                    if (mergedData != null) {
                        sb.append("PDF417 raw data merged:\n");
                        sb.append("{");
                        for (int i = 0; i < mergedData.length; i++) {
                            // Masking with 0xff prints each byte as unsigned 0 to 255, so bytes
                            // 0x41 and -1 appear as "{65, 255}".
                            sb.append(mergedData[i] & 0xff);
                            if (i != mergedData.length - 1) {
                                sb.append(", ");
                            }
                        }
                        sb.append("}\n");
                    }
                }
                sb.append("\n\n");
            } else if (data instanceof BarDecoderScanResult) {
                BarDecoderScanResult barScanResult = (BarDecoderScanResult) data;
                BarcodeType barcodeType = barScanResult.getBarcodeType();
                String stringResult = barScanResult.getStringData();
                if (openIfUrl(stringResult)) {
                    // data is a URL and has been opened, so we
                    // cancel processing other scan results
                    return;
                }
                sb.append(barcodeType.name());
                sb.append(" string data:\n");
                sb.append(stringResult);
                sb.append("\n\n");
            } else if (data instanceof ZXingScanResult) {
                ZXingScanResult zXingScanResult = (ZXingScanResult) data;
                BarcodeType barcodeType = zXingScanResult.getBarcodeType();
                String stringResult = zXingScanResult.getStringData();
                if (openIfUrl(stringResult)) {
                    // data is a URL and has been opened, so we
                    // cancel processing other scan results
                    return;
                }
                sb.append(barcodeType.name());
                sb.append(" string data:\n");
                sb.append(stringResult);
                sb.append("\n\n");
            } else if(data instanceof USDLScanResult) {
                USDLScanResult usdlScanResult = (USDLScanResult) data;

                // get full customer name
                String customerFullName = usdlScanResult.getField("Customer Name");
                // The customer name is only logged; the share text below uses the result's title
                // and toString.
                Log.i(this, "Customer full name is {}", customerFullName);

                sb.append(usdlScanResult.getTitle()).append(":\n\n");
                sb.append(usdlScanResult.toString());
                sb.append("\n\n");
            }
        }

        // Scanning is not resumed here either; onResume does that when the user returns from the
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        Crashlytics.log(4, "Pdf417MobiPlayStore", "starting activity in useResults()");
        startActivity(Intent.createChooser(intent, getString(R.string.UseWith)));
        
        // Runs after the chooser has started, so the quad is back in its default position when the
        // user returns.
        quadViewManager.animateQuadToDefaultPosition();
    }
    
    private boolean openIfUrl(String data) {
        // check if string is URL
        boolean isURL = false;
        // Parsing with java.net.URL only checks for a scheme the URL class has a handler for; it
        // does not check that the address exists. Plain text throws MalformedURLException and
        // leaves isURL false.
        try {
            new URL(data);
            isURL = true;
        } catch (MalformedURLException e) {
            
        }
        
        if (isURL) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            // and give it URL string
            browserIntent.setData(Uri.parse(data));
            Crashlytics.log(4, "Pdf417MobiPlayStore", "starting activity in checkIfDataIsUrlAndCreateIntent()");
            // The chooser is titled with the same UseWith string as the share intent.
            startActivity(Intent.createChooser(browserIntent, getString(R.string.UseWith)));

            return true;
        }
        return false;
    }

    @Override
    public void onError(Throwable exc) {
        Log.e(this, exc, "Error");
        // Every error is logged and reported before the type checks below, which use instanceof in
        // order, so the first matching branch wins.
        Crashlytics.logException(exc);

        if (exc instanceof CameraResolutionTooSmallException) {
            Log.e(this, exc, "Camera resolution too low!");
            showUnsupportedDeviceDialog();
        } else if (exc instanceof RecognizerError) {
            Log.e(this, exc, "There was an error starting a native recognizer. Reason: {}", exc.getMessage());
            showErrorInitializingDialog();
        } else if (exc instanceof UnsatisfiedLinkError) {
            Log.e(this, exc, "Native library not loaded!");
            showErrorInitializingDialog();
        } else if (exc instanceof AutoFocusRequiredButNotSupportedException) {
            Log.e(this, exc, "Autofocus required, but not supported!");
            // Autofocus errors reuse the not-supported dialog with the NO_AUTOFOCUS_CAMERA message
            // instead of a dialog of their own.
            showNotSupportedDialog(getNotSupportedMessage(NotSupportedReason.NO_AUTOFOCUS_CAMERA));
        } else if (exc instanceof FeatureNotSupportedException) {
            showNotSupportedDialog(getNotSupportedMessage(((FeatureNotSupportedException) exc).getReason()));
        } else if (exc instanceof SecurityException) {
            // camera permission not given
            Log.e(this, exc, "Camera permission not given!");
            showCameraNotAllowedDialog();
        } else {
            Log.e(this, exc, "Camera not ready!");
            // Any throwable that matches none of the earlier checks ends up here.
            showCameraNotReadyDialog();
        }
    }

    private void showUnsupportedDeviceDialog() {
        // Not cancelable: the only way out is OK, which dismisses the dialog and finishes the
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.mbWarningTitle)
        .setMessage(R.string.FeatureUnsuportedDevice)
        .setPositiveButton(getString(R.string.mbOK), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Pdf417PlaystoreScanActivity.this.finish();
            }
        })
        .setCancelable(false)
        .create();
        
        if (isActive) {
            dialog.show();
        }
    }
    
    private void showCameraNotReadyDialog() {
        // Same shape as the unsupported-device dialog, with the camera-not-ready message; OK
        // finishes the activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.mbWarningTitle)
        .setMessage(R.string.mbCameraNotReady)
        .setPositiveButton(getString(R.string.mbOK), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Pdf417PlaystoreScanActivity.this.finish();
            }
        })
        .setCancelable(false)
        .create();
        if (isActive) {
            dialog.show();
        }
    }

    private void showCameraNotAllowedDialog() {
        // Shown when a SecurityException says the camera permission is missing; OK finishes the
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.mbWarningTitle)
        .setMessage(R.string.mbCameraNotAllowed)
        .setPositiveButton(getString(R.string.mbOK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                Pdf417PlaystoreScanActivity.this.finish();
            }
        })
        .setCancelable(false)
        .create();
        if (isActive) {
            dialog.show();
        }
    }

    
    /**
     * Shows a dialog that notifies user that feature is not supported on his device.
     * @param message more detailed message explaining issue
     */
    private void showNotSupportedDialog(String message) {
        // Unlike the other warning dialogs, OK keeps this activity alive and opens settings, where
        // camera or recognizer options can be changed.
        Log.e(this, "Not supported reason: {}", message);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.mbWarningTitle)
                .setMessage(message)
                .setPositiveButton(getString(R.string.mbOK), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Pdf417PlaystoreScanActivity.this, mobi.evnerio.settings.SettingsActivity.class);
                        Pdf417PlaystoreScanActivity.this.startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create();
        if (isActive) {
            dialog.show();
        }
    }

    private void showErrorInitializingDialog() {
        // OK finishes the activity without calling dismiss first.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.mbWarningTitle)
                .setMessage(R.string.mbErrorInitializing)
                .setPositiveButton(getString(R.string.mbOK), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Pdf417PlaystoreScanActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .create();
        if (isActive) {
            dialog.show();
        }
    }

    /**
     * Several device-level reasons share the FeatureUnsuportedDevice message; any reason not
     * listed reaches default and returns null, so the dialog then has no message text.
     */
    private String getNotSupportedMessage(NotSupportedReason reason) {
        String message = null;
        switch (reason) {
            case NO_CAMERA:
            case BLACKLISTED_DEVICE:
            case UNSUPPORTED_PROCESSOR_ARCHITECTURE:
                message = getString(R.string.FeatureUnsuportedDevice);
                break;
            case CUSTOM_UI_FORBIDDEN:
                message = getString(R.string.CustomUIForbidden);
                break;
            case INVALID_LICENSE_KEY:
                message = getString(R.string.InvalidLicense);
                break;
            case UNSUPPORTED_ANDROID_VERSION:
                message = getString(R.string.FeatureUnsuportedAndroidVersion);
                break;
            case NO_AUTOFOCUS_CAMERA:
                message = getString(R.string.FeatureUnsuportedAutofocus);
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    @TargetApi(23)
    public void onCameraPermissionDenied() {
        // The manager makes the runtime request; its outcome comes back through
        // onRequestPermissionsResult below.
        cameraPermissionManager.askForCameraPermission();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result unchanged so the manager can match the request code it used.
        cameraPermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onSizeChanged(int width, int height) {
        Log.d(this, "[onSizeChanged] Width:{}, Height:{}", width, height);

        // Change button margins
        double marginRatio = 0.07;
        // Margins are 7% of each side, with the cast truncating; a 1080 x 1920 portrait size gives
        // 75 horizontal and 134 vertical.
        int horizontalMargin = (int) (width * marginRatio);
        int verticalMargin = (int) (height * marginRatio);

        // Swap horizontal and vertical margins in case of landscape orientation
        int orientation = this.getResources().getConfiguration().orientation;
        // In landscape the two values are swapped, so with the same size 134 goes left and right
        // and 75 goes top and bottom.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int tempMargin = horizontalMargin;
            horizontalMargin = verticalMargin;
            verticalMargin = tempMargin;
        }

        if (settingsButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) settingsButton.getLayoutParams();
            // Layout params are written only when the left or top margin changed, since
            // setLayoutParams requests a new layout pass; the cast assumes the buttons sit in a
            // RelativeLayout.
            if(params.leftMargin != horizontalMargin || params.topMargin != verticalMargin) {
                params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                settingsButton.setLayoutParams(params);
            }
        }

        if (torchButton != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) torchButton.getLayoutParams();
            // Same rule for the torch button, which gets identical margins even while it is still
            // hidden.
            if(params.leftMargin != horizontalMargin || params.topMargin != verticalMargin) {
                params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
                torchButton.setLayoutParams(params);
            }
        }
    }
}
