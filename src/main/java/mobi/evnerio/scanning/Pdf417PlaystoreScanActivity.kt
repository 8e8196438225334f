/*
 * Runs a full-screen camera barcode scanner and, when a recognition passes its checks, beeps,
 * keeps a copy of the result and posts UI work that presents it in a results bottom sheet. The
 * navigation drawer, the bottom sheet and the activity lifecycle all pause and resume the
 * recognizer view, while scanningActive pairs each ScanningStarted event with at most one
 * ScanningFinished event. onCreate builds the recognizer bundle from ScanSettings, and onResume
 * rebuilds it and pushes it into the live view whenever recognizerNeedsReconfig is set. Camera and
 * recognizer errors arrive through a single callback that picks a dialog or message by exception
 * type and shows dialogs only while scanState is RESUMED.
 */
package mobi.evnerio.scanning

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.microblink.PrivacyWebViewActivity
import com.microblink.blinkbarcode.entities.recognizers.Recognizer
import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import com.microblink.blinkbarcode.hardware.camera.AutoFocusRequiredButNotSupportedException
import com.microblink.blinkbarcode.hardware.camera.CameraResolutionTooSmallException
import com.microblink.blinkbarcode.recognition.FeatureNotSupportedException
import com.microblink.blinkbarcode.view.recognition.RecognizerRunnerView
import com.microblink.eventlogging.Event.Install
import com.microblink.secured.AdViewUtils
import com.microblink.util.CameraPermissionManager
import com.microblink.util.Log

import mobi.evnerio.AboutActivity
import mobi.evnerio.R
import mobi.evnerio.databinding.ActivityPdf417PlaystoreScanBinding
import mobi.evnerio.databinding.LayoutNavigationBinding
import mobi.evnerio.logging.AppLogger
import mobi.evnerio.logging.Event.AdClickedUsdlAnimation
import mobi.evnerio.logging.Event.AdClickedUsdlButton
import mobi.evnerio.logging.Event.PrivacyPolicy
import mobi.evnerio.logging.Event.ScanningFinished
import mobi.evnerio.logging.Event.ScanningStarted
import mobi.evnerio.logging.Event.ScanningSuccess
import mobi.evnerio.logging.Event.ShareResult
import mobi.evnerio.logging.EventLogger
import mobi.evnerio.logging.ScanningEventCause
import mobi.evnerio.Pdf417ResultsLayout
import mobi.evnerio.selector.BarcodeType
import mobi.evnerio.settings.SettingsActivity

import org.koin.android.ext.android.inject

import preferences.ScanSettings

import results.getTitle

import scanner.CameraNotReadyDialogListener
import scanner.CameraPermissionDialogListener
import scanner.InitializationErrorDialogListener
import scanner.ScanClickListener
import scanner.ScanErrorHandler
import scanner.ScanUiRunnable
import scanner.TipsController
import scanner.TorchStateCallback
import scanner.UnsupportedDeviceDialogListener
import scanner.barcodeRecognizer
import scanner.createRecognizerBundle

/**
 * Acts as its own scan-result listener, camera-events listener and drawer item listener, so
 * recognizer and camera callbacks arrive directly in the overrides below.
 */
class Pdf417PlaystoreScanActivity : AppCompatActivity(), x9.e_2, v9.e_2, NavigationView.OnNavigationItemSelectedListener {
    /**
     * True between startScanning and finishScanning; finishScanning logs only when it is true and
     * then clears it, so repeated finish calls (drawer open followed by onPause, say) log a single
     * ScanningFinished.
     */
    var scanningActive = false
    var torchOn = false
    /**
     * Checked in onResume: when true, a new bundle is built from the current settings and handed
     * to the running view, and the flag is cleared only once that has gone through.
     */
    var recognizerNeedsReconfig = false
    /**
     * Copy of the last valid recognizer content; the share action reads it, and it is replaced on
     * each later valid scan.
     */
    var lastResult: BarcodeRecognizer.Result? = null

    /**
     * Set to RESUMED at the end of onCreate and onResume and to PAUSED in onPause; r ignores
     * recognitions unless it is RESUMED, and the error handler gets it to decide whether dialogs
     * are shown.
     */
    var scanState = ScanState.RESUMED
    val eventLogger: EventLogger by inject()
    val appLogger: AppLogger by inject()
    lateinit var binding: ActivityPdf417PlaystoreScanBinding
    lateinit var navDrawer: DrawerLayout
    lateinit var recognizerView: RecognizerRunnerView
    lateinit var layoutNavigation: LayoutNavigationBinding
    lateinit var resultsBottomSheet: Pdf417ResultsLayout
    lateinit var splashScreen: FrameLayout
    lateinit var soundManager: SoundManager
    lateinit var recognizerBundle: RecognizerBundle
    lateinit var torchButton: MenuItem

    /**
     * Created on first access; onCreate reads its askPermissionOverlay, and g and
     * onRequestPermissionsResult delegate to it.
     */
    val cameraHelper by lazy { CameraPermissionManager(this) }
    val settings by lazy { ScanSettings(this) }

    val tipsController by lazy { TipsController(this, MachineLearningScanTips(this)) }


    /**
     * Also selects the install button instead of the ad content in the drawer, and is passed along
     * with every ScanningSuccess event.
     */
    val showInstallButton by lazy { packageManager.isInstantApp }

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult to
     * be called before the activity reaches STARTED.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SelectBarcodeResultCallback(this)
    )





    /**
     * Receives the results bottom sheet's callbacks: closing resumes scanning, the two ad
     * callbacks log their own event and open the same URL, and the menu handles sharing.
     */
    val resultsListener = object : Pdf417ResultsLayout.Listener {
        override fun onClosed() {
            // ScanUiRunnable with code 1 goes through runOnUiThread, which runs it at once on the
            // main thread and posts it otherwise; continueScanning then restarts recognition.
            runOnUiThread(ScanUiRunnable(this@Pdf417PlaystoreScanActivity, 1))
            continueScanning()
        }

        override fun onAdAnimationClicked() {
            eventLogger.log(AdClickedUsdlAnimation())
            openAdUrl(R.string.blinkid_ad_url_usdl_result)
        }

        override fun onAdButtonClicked() {
            eventLogger.log(AdClickedUsdlButton())
            openAdUrl(R.string.blinkid_ad_url_usdl_result)
        }

        // The share item reports true even when lastResult is null, so the click counts as handled
        // but nothing is sent.
        override fun onMenuItemClick(item: MenuItem): Boolean {
            if (item.itemId == R.id.actionResultShare) {
                if (lastResult != null) {
                    eventLogger.log(ShareResult(lastResult!!))
                    val result = lastResult!!
                    val context: Context = this@Pdf417PlaystoreScanActivity
                    val title = context.getString(result.getTitle())
                    val data = result.stringData
                    // The uncertain flag is read through the result's native handle; when true, a
                    // warning line is inserted after the data.
                    val uncertain = BarcodeRecognizer.Result.uncertainNativeGet(result.nativeHandle)
                    val shareBuilder = StringBuilder()
                    shareBuilder.append(title)
                    shareBuilder.append(" data:\n")
                    shareBuilder.append(data)
                    shareBuilder.append("\n\n")
                    if (uncertain) {
                        shareBuilder.append("This scan data is uncertain!\n\n")
                    }
                    shareBuilder.append("\n\n")
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.scan_share_subject_text))
                        putExtra(Intent.EXTRA_TEXT, shareBuilder.toString())
                    }
                    // The chooser lets the user choose the target app and carries the
                    // scan_share_subject_text string as the subject.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_results_title)))
                }
                return true
            }
            return false
        }
    }




    /**
     * Proceeds only for a success type other than UNSUCCESSFUL or PARTIAL, while the activity is
     * not finishing and scanState is RESUMED, so results that come in after onPause are dropped.
     */
    override fun r(recognitionSuccessType: com.microblink.blinkbarcode.recognition.d_2) {
        if (recognitionSuccessType != com.microblink.blinkbarcode.recognition.d_2.UNSUCCESSFUL && recognitionSuccessType != com.microblink.blinkbarcode.recognition.d_2.PARTIAL && !this.isFinishing && scanState == ScanState.RESUMED) {
            if (settings.shouldPlaySound()) {
                // SoundPool.play arguments: full left and right volume, priority 1, loop 0 (play
                // once) and normal rate 1.0.
                soundManager.soundPool.play(soundManager.beepSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
            }
            val recognizer = barcodeRecognizer
            // The beep can play even when the recognizer's state is not Valid; in that case
            // nothing is stored and scanning keeps running.
            if (recognizer != null && recognizer.content.getResultState() == Recognizer.Result.State.Valid) {
                // Cloned so that lastResult is held apart from the recognizer's live content.
                lastResult = barcodeRecognizer!!.content.clone()
                eventLogger.log(ScanningSuccess(lastResult!!, showInstallButton))
                // Scanning is marked finished before ScanUiRunnable with code 0 is run on the main
                // thread.
                finishScanning(ScanningEventCause.CAUSE_SUCCESS)
                runOnUiThread(ScanUiRunnable(this@Pdf417PlaystoreScanActivity, 0))
            }
        }
    }

    /**
     * Used when the results sheet closes and when back is pressed with the drawer open; it closes
     * the drawer with animation, restarts tips, resumes the view with true, logs a start and turns
     * the torch off.
     */
    fun continueScanning() {
        navDrawer.closeDrawer(GravityCompat.START, true)
        tipsController.start()
        appLogger.log("resumeScanning() on recognizer view called in continueScanning")
        recognizerView.resumeScanning(true)
        startScanning(ScanningEventCause.CAUSE_RESULTS_HIDDEN)
        setTorchState(false)
    }

    fun finishScanning(cause: ScanningEventCause) {
        if (scanningActive) eventLogger.log(ScanningFinished(cause))
        scanningActive = false
    }
    /**
     * scanningActive is set even when barcodeRecognizer is null; only the ScanningStarted event
     * depends on it.
     */
    fun startScanning(cause: ScanningEventCause) {
        scanningActive = true
        if (barcodeRecognizer != null) eventLogger.log(ScanningStarted(cause, settings))
    }

    /**
     * Opens the string resource's URL through a chooser with no title; if no activity can handle
     * it, the failure is logged and a short toast is shown.
     */
    fun openAdUrl(urlRes: Int) {
        val adIntent = Intent(Intent.ACTION_VIEW)
        adIntent.data = Uri.parse(getString(urlRes))
        try {
            startActivity(Intent.createChooser(adIntent, null))
        } catch (notFound: ActivityNotFoundException) {
            appLogger.log("onAdClick - activity not found")
            Toast.makeText(this, R.string.blinkid_ad_open_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The order matters: the binding is inflated before any view is read from it, and default
     * barcode types are written before createRecognizerBundle reads the settings, so the first
     * launch scans with those defaults.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        eventLogger.log(Install(packageManager.isInstantApp))
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content, and so the camera preview, draw
        // behind the status bar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding = ActivityPdf417PlaystoreScanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navDrawer = binding.pdf417NavDrawer
        layoutNavigation = binding.layoutNavigation
        resultsBottomSheet = binding.resultsBottomSheet
        splashScreen = binding.layoutSplashOverlay.splashScreen

        binding.layoutCameraButtons.btnSelectBarcode.setOnClickListener(ScanClickListener(this, 1))

        setSupportActionBar(binding.toolbarActivityScan)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Opening the drawer pauses the recognizer, stops tips and logs CAUSE_MENU_OPENED; closing
        // it resumes with false, restarts tips only when the results sheet is closed and logs
        // CAUSE_MENU_CLOSED.
        val toggle = object : ActionBarDrawerToggle(this, navDrawer, binding.toolbarActivityScan, R.string.nav_open, R.string.nav_closed) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                appLogger.log("drawer opened")
                recognizerView.pauseScanning()
                tipsController.stop()
                finishScanning(ScanningEventCause.CAUSE_MENU_OPENED)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                appLogger.log("drawer closed")
                recognizerView.resumeScanning(false)
                if (!resultsBottomSheet.isOpen) {
                    tipsController.start()
                }
                startScanning(ScanningEventCause.CAUSE_MENU_CLOSED)
            }
        }
        navDrawer.addDrawerListener(toggle)
        // Matches the toolbar's drawer indicator to the drawer's current open or closed state.
        toggle.syncState()

        layoutNavigation.navView.setNavigationItemSelectedListener(this)

        // Only one of the two drawer footers is visible at a time: the install button when
        // showInstallButton is true, the ad content otherwise.
        if (showInstallButton) {
            layoutNavigation.contentAd.visibility = View.GONE
            layoutNavigation.btnNavigationInstall.visibility = View.VISIBLE
            layoutNavigation.btnNavigationInstall.setOnClickListener(ScanClickListener(this, 2))
        } else {
            layoutNavigation.contentAd.visibility = View.VISIBLE
            layoutNavigation.btnNavigationInstall.visibility = View.GONE

            layoutNavigation.btnNavigationAd.setOnClickListener(ScanClickListener(this, 0))
        }

        soundManager = SoundManager(this)

        settings.initializeVersionNamePrefs()
        // Defaults are written only when no barcode-type settings exist yet, so the user's later
        // choices are never overwritten here.
        if (!settings.hasBarcodeTypeSettings()) {
            for (type in BarcodeType.values()) {
                settings.setBarcodeTypeEnabled(type, type.defaultEnabled)
            }
        }

        recognizerBundle = createRecognizerBundle(settings)
        recognizerView = RecognizerRunnerView(this)
        // Index 0 places the camera view under the root's other children, so the overlays and the
        // toolbar are drawn on top of the preview.
        binding.pdf417ScanRoot.addView(recognizerView, 0)
        recognizerView.setRecognizerBundle(recognizerBundle)
        recognizerView.setScanResultListener(this)
        recognizerView.setCameraEventsListener(this)
        recognizerView.setPinchToZoomAllowed(true)
        recognizerView.setAnimateRotation(false)
        recognizerView.setInitialOrientation(b9.a_2.ORIENTATION_PORTRAIT)
        recognizerView.setAspectMode(v9.d_2.ASPECT_FILL)
        recognizerView.setLifecycle(lifecycle)
        recognizerView.setOrientationAllowedListener(AllOrientationsAllowed)

        // the camera helper's view, if it has one, is placed over the camera preview
        val permissionOverlay = cameraHelper.askPermissionOverlay
        if (permissionOverlay != null) {
            binding.pdf417ScanRoot.addView(permissionOverlay)
        }

        // Connects the sheet to the dim overlay and to resultsListener, which handles closing, the
        // ad actions and sharing.
        resultsBottomSheet.setup(binding.dimOverlay, resultsListener)
        scanState = ScanState.RESUMED
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.nav_action_bar, menu)
        // Stored so that the preview callback can show or hide it and onOptionsItemSelected can
        // recognise it.
        torchButton = menu.findItem(R.id.actionTorch)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The torch toggles only while the results sheet is closed; any other item, or the torch
        // while results show, returns false.
        if (item.itemId == R.id.actionTorch && !resultsBottomSheet.isOpen) {
            setTorchState(!torchOn)
            return true
        }
        return false
    }













    /**
     * The torch button's visibility follows recognizerView.n(), the torch starts off, and a
     * visible splash fades from alpha 1 to 0 over 500 ms and is then hidden.
     */
    override fun o() { // camera preview was started
        appLogger.log("onCameraPreviewStarted called")
        torchButton.isVisible = recognizerView.n()
        setTorchState(false)
        if (splashScreen.visibility == View.VISIBLE) {
            val fadeOut: Animation = AlphaAnimation(1f, 0f).also {
                it.duration = 500
                it.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationEnd(animation: Animation) {
                        // Gone after fading out
                        AdViewUtils.hide(splashScreen)
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationStart(animation: Animation) {}
                })
            }
            splashScreen.startAnimation(fadeOut)
        }
    }

    /**
     * Back first closes an open results sheet, then closes the drawer through continueScanning,
     * and only otherwise goes to the default back handling.
     */
    override fun onBackPressed() {
        if (resultsBottomSheet.isOpen) resultsBottomSheet.close()
        else if (navDrawer.isDrawerOpen(GravityCompat.START)) continueScanning()
        else onBackPressedDispatcher.onBackPressed()
    }

    /**
     * The finish event is logged before super.onPause; tips and torch are then turned off and
     * scanState becomes PAUSED, which makes r ignore any recognitions that arrive later.
     */
    override fun onPause() {
        appLogger.log("onPause called")
        finishScanning(ScanningEventCause.CAUSE_CLOSED)
        super.onPause()

        tipsController.stop()
        setTorchState(false)
        scanState = ScanState.PAUSED
    }

    /**
     * onResume runs before this, so a start event is logged here only when the results sheet is
     * not open.
     */
    override fun onPostResume() {
        appLogger.log("onPostResume called")
        super.onPostResume()
        if (!resultsBottomSheet.isOpen) {
            startScanning(ScanningEventCause.CAUSE_OPENED)
        }
    }

    override fun onDestroy() {
        appLogger.log("onDestroy called")
        super.onDestroy()

        // Frees the sound pool's resources; no beep can play after this.
        soundManager.soundPool.release()
    }

    override fun onResume() {
        appLogger.log("onResume called")
        super.onResume()

        // Tips settings are refreshed on every resume, since the settings screen may have changed
        // them.
        tipsController.update(settings)

        if (!resultsBottomSheet.isOpen) {
            // The splash is shown again each time and is faded out by o once the camera preview
            // starts.
            splashScreen.visibility = View.VISIBLE

            navDrawer.closeDrawer(GravityCompat.START, false)

            // Any open tips dialog is dismissed before tips restart.
            if (tipsController.enabled) {
                tipsController.dialog?.dismiss()
                tipsController.start()
            }

            appLogger.log("resumeScanning() on recognizer view called")
            // The new bundle is stored both in this activity and in the view; if the view's state
            // is DESTROYED or CREATED, or the autofocus check fails, an exception propagates
            // before the flag is cleared, so the flag stays set.
            if (recognizerNeedsReconfig) {
                // apply the current settings to the running recognizers
                val newBundle = createRecognizerBundle(settings)
                recognizerBundle = newBundle

                val view = recognizerView
                val viewState = view.n
                if (viewState == v9.c_2.d_2.DESTROYED || viewState == v9.c_2.d_2.CREATED) {
                    throw IllegalStateException("Method must be called after calling start()")
                }

                // When this value is null, only a warning is logged and the check is skipped; an
                // exception is thrown only when it is false and view.M(newBundle.p) returns true.
                val autofocusSupported = view.z?.p()
                if (autofocusSupported == null) {
                    Log.w(view, "Reconfiguring recognizers while camera is paused. Cannot perform autofocus check.")
                } else if (!autofocusSupported && view.M(newBundle.p)) {
                    throw AutoFocusRequiredButNotSupportedException("New recognition settings require camera with autofocus, while opened camera does not support that!")
                }
                view.e0 = newBundle
                view.W.a(newBundle)
                val recognizerWrapper = view.b0
                // The reconfiguration request is queued only when view.b0 exists; if its queue o
                // is null, an IllegalStateException is thrown.
                if (recognizerWrapper != null) {
                    val activeBundle = view.e0
                    val reconfigureCallback = view.r0
                    val processingQueue = recognizerWrapper.o ?: throw IllegalStateException("Cannot reconfigure recognizers when they are not active. Please initialize first!")
                    processingQueue.b(com.microblink.blinkbarcode.recognition.c_2(recognizerWrapper, activeBundle, reconfigureCallback))
                }
                recognizerNeedsReconfig = false
            }

            recognizerView.resumeScanning(true)
        } else {
            // While the results sheet is open, the recognizer is paused if it is not already, so
            // the camera does not keep recognizing under the displayed result.
            val processCallback = recognizerView.c0
            if (processCallback != null && !processCallback.isPaused) recognizerView.pauseScanning()
        }
        scanState = ScanState.RESUMED
    }

    override fun onStart() {
        appLogger.log("onStart called")
        super.onStart()
    }

    override fun onStop() {
        appLogger.log("onStop called")
        super.onStop()
    }

    override fun m(rects: Array<Rect>) {}
    /**
     * The camera callback g forwards to the permission helper, which requests camera access.
     */
    override fun g() {
        cameraHelper.askForCameraPermission()
    }
    override fun k(rects: Array<Rect>) {}
    override fun l(throwable: Throwable) {}

    /**
     * Every error is logged first; dialogs from createDialog appear only when the state captured
     * at this moment is RESUMED, whereas the showMessage branches are not gated here.
     */
    override fun a(ex: Throwable) {

        Log.e(this, ex, "Error")
        appLogger.logException(ex)

        val errorHandler = ScanErrorHandler(this, scanState)

        if (ex is CameraResolutionTooSmallException) {
            Log.e(errorHandler.activity, ex, "Camera resolution too low!")
            val dialog = errorHandler.createDialog(R.string.mb_feature_unsupported_device, UnsupportedDeviceDialogListener(errorHandler))
            if (errorHandler.state == ScanState.RESUMED) {
                dialog.show()
            }
        } else if (ex is p9.f_2) {
            Log.e(errorHandler.activity, ex, "There was an error starting a native recognizer. Reason: {}", ex.message)
            val dialog = errorHandler.createDialog(R.string.mb_error_initializing, InitializationErrorDialogListener(errorHandler))
            if (errorHandler.state == ScanState.RESUMED) {
                dialog.show()
            }
        } else if (ex is UnsatisfiedLinkError) {
            Log.e(errorHandler.activity, ex, "Native library not loaded!")
            val dialog = errorHandler.createDialog(R.string.mb_error_initializing, InitializationErrorDialogListener(errorHandler))
            if (errorHandler.state == ScanState.RESUMED) {
                dialog.show()
            }
        } else if (ex is AutoFocusRequiredButNotSupportedException) {
            Log.e(errorHandler.activity, ex, "Autofocus required, but not supported!")
            errorHandler.showMessage(R.string.unsupported_autofocus_nqz_msg)
        } else if (ex is FeatureNotSupportedException) {
            // message chosen by the position of the reason in its enum
            val messageRes = when (ex.reason.ordinal) {
                0 -> R.string.mb_feature_unsupported_android_version
                1, 2 -> R.string.mb_feature_unsupported_device
                4 -> R.string.mb_custom_ui_forbidden
                5 -> R.string.mb_feature_unsupported_device
                else -> R.string.mb_feature_unsupported_device
            }
            errorHandler.showMessage(messageRes)
        } else if (ex is SecurityException) {
            Log.e(errorHandler.activity, ex, "Camera permission not given!")
            val dialog = errorHandler.createDialog(R.string.mb_camera_not_allowed, CameraPermissionDialogListener(errorHandler))
            if (errorHandler.state == ScanState.RESUMED) {
                dialog.show()
            }
        } else {
            Log.e(errorHandler.activity, ex, "Camera not ready!")
            val dialog = errorHandler.createDialog(R.string.mb_camera_not_ready, CameraNotReadyDialogListener(errorHandler))
            if (errorHandler.state == ScanState.RESUMED) {
                dialog.show()
            }
        }
    }


    /**
     * The permission result is forwarded to the helper that made the request.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        cameraHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun d() {}

    override fun q() {}
    /**
     * Returns false for any item other than about, settings or privacy, so unknown items are not
     * treated as handled.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem) : Boolean {
        when (menuItem.itemId) {
            R.id.navAbout -> {
                appLogger.log("about item clicked")
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.navSettings -> {
                appLogger.log("settings item clicked")
                startActivity(Intent(this, SettingsActivity::class.java))
            }
            R.id.navPrivacy -> {
                eventLogger.log(PrivacyPolicy())
                startActivity(Intent(this, PrivacyWebViewActivity::class.java))
            }
            else -> return false
        }
        return true
    }

    /**
     * When recognizerView.z is null, the camera is not touched and the callback's a is called with
     * false directly.
     */
    fun setTorchState(on: Boolean) {
        appLogger.log("setTorchState called with " + on)
        val torchCallback = TorchStateCallback(this, on)
        val cameraManager = recognizerView.z
        if (cameraManager != null) {
            cameraManager.q(on, torchCallback)
        } else {
            torchCallback.a(false)
        }
    }
}
