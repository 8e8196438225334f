/*
 * End-to-end tests of the scan screen under Robolectric. Each test writes a picture to a temporary
 * PNG and puts its path in the "camera.image" property, and the tests rely on that property for
 * what the camera sees. The test then launches the activity and idles the main looper. It reads
 * the outcome from the result sheet, dialogs, toasts and started intents through shadows. after()
 * stops Koin and clears the camera properties, so one test's image or torch setting does not carry
 * into the next.
 */
package mobi.evnerio

import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat.START
import androidx.preference.PreferenceManager
import com.google.zxing.*
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.microblink.PrivacyWebViewActivity
import com.microblink.blinkbarcode.hardware.camera.*
import com.microblink.blinkbarcode.recognition.FeatureNotSupportedException
import com.microblink.blinkbarcode.recognition.FeatureNotSupportedException.Reason
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity
import mobi.evnerio.selector.*
import mobi.evnerio.settings.SettingsActivity
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers
import preferences.ScanSettings
import scanner.TipsController

@RunWith(RobolectricTestRunner::class)
class ScanScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val url = "https://example.com/a"

    @After
    fun after() {
        stopKoin()
        listOf("camera.image", "camera.torch").forEach { System.clearProperty(it) }
    }

    /**
     * With no text, the picture is a blank 200×200 image with no code in it. Otherwise the text is
     * encoded at 400×400 in the given format. With smudge, the code uses the highest
     * error-correction level "H" and a 40×40 block is painted over its centre, at 180..220 on both
     * axes.
     */
    private fun camera(text: String? = null, format: BarcodeFormat = BarcodeFormat.QR_CODE, smudge: Boolean = false) {
        val image = if (text == null) BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB)
        else MatrixToImageWriter.toBufferedImage(MultiFormatWriter().encode(text, format, 400, 400, if (smudge) mapOf(EncodeHintType.ERROR_CORRECTION to "H") else null))
        if (smudge) image.graphics.fillRect(180, 180, 40, 40)
        // The file is deleted when the JVM exits. Each call overwrites the property, so the newest
        // image wins.
        val file = File.createTempFile("camera", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("camera.image", file.path)
    }

    /**
     * idleFor moves the looper clock forward, so delayed posts due within ms also run.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The camera permission is granted before setup, so the first resume finds it. The 500 ms idle
     * lets the first scan finish. The controller is returned so that tests can pause and resume.
     */
    private fun launch(grant: Boolean = true) = Robolectric.buildActivity(Pdf417PlaystoreScanActivity::class.java).also {
        if (grant) shadowOf(app).grantPermissions(CAMERA)
        it.setup()
        idle()
    }

    private fun start() = launch().get()
    /**
     * Each call removes and returns the next started intent, or null when none is left.
     */
    private fun Activity.started() = shadowOf(this).nextStartedActivity
    /**
     * Unwraps a chooser. The !! fails the test when the started intent carries no wrapped intent.
     */
    private fun Activity.chosen() = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun message() = dialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idling after the click lets the dialog's dismissal and its follow-up posts run.
     */
    private fun ok() = dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick().also { idle() }
    private val Pdf417PlaystoreScanActivity.data get() = findViewById<TextView>(R.id.tv_result_data)
    private fun Pdf417PlaystoreScanActivity.beeped() = shadowOf(soundManager.soundPool).wasResourcePlayed(R.raw.beep)

    @Test
    fun job1_scanShowsResultWithBeepAndLink() {
        camera(url)
        val a = start()
        // A single link scan must open the sheet, beep, and underline the data as a link.
        assertTrue(a.resultsBottomSheet.isOpen && a.beeped() && a.data.paint.isUnderlineText)
        assertEquals("QR code $url", "${a.resultsBottomSheet.title} ${a.data.text}")
        a.data.performClick()
        assertEquals(url, a.started().dataString)
    }

    @Test
    fun job2_share() {
        camera("HELLO", smudge = true)
        val a = start()
        a.resultsBottomSheet.baseResultBinding.toolbarResult.menu.performIdentifierAction(R.id.actionResultShare, 0)
        val send = a.chosen()
        // The expected shared text includes the uncertainty warning that the smudged image
        // produces.
        assertEquals("${Intent.ACTION_SEND} QR code data:\nHELLO\n\nThis scan data is uncertain!\n\n\n\n", "${send.action} ${send.getStringExtra(Intent.EXTRA_TEXT)}")
    }

    @Test
    fun job3_closeAndBackResumeScanning() {
        camera(url)
        val a = start()
        // The image is swapped before going back, so the resumed scan reads "plain text", which is
        // not underlined because it is no link.
        camera("plain text")
        a.onBackPressed()
        assertFalse(a.resultsBottomSheet.isOpen)
        idle()
        assertEquals("plain text false", "${a.data.text} ${a.data.paint.isUnderlineText}")
        a.binding.dimOverlay.performClick()
        a.navDrawer.openDrawer(START, false)
        assertTrue(a.recognizerView.c0.isPaused)
        a.onBackPressed()
        // Three 300 ms idles, each followed by computeScroll so the drawer's closing animation
        // advances. After that the drawer is closed and the sheet is open again.
        repeat(3) { idle(300).also { a.navDrawer.computeScroll() } }
        assertTrue(!a.navDrawer.isDrawerOpen(START) && a.resultsBottomSheet.isOpen)
    }

    @Test
    fun job4_torch() {
        camera()
        val menu = start().binding.toolbarActivityScan.menu
        assertTrue(menu.findItem(R.id.actionTorch).isVisible)
        menu.performIdentifierAction(R.id.actionTorch, 0)
        // Tapping the torch switches the icon to its flash-on drawable.
        assertEquals(R.drawable.ic_flash_on_black_24dp, shadowOf(menu.findItem(R.id.actionTorch).icon).createdFromResId)
        // With "camera.torch" set to false, a fresh launch must hide the torch item. after()
        // clears the property again.
        System.setProperty("camera.torch", "false")
        assertFalse(start().binding.toolbarActivityScan.menu.findItem(R.id.actionTorch).isVisible)
    }

    @Test
    fun job5_drawerScreensAdAndInstall() {
        camera()
        val a = start()
        // Each drawer item must start its screen. That screen is then built and set up, to check
        // that it opens without error.
        mapOf(R.id.navAbout to AboutActivity::class.java, R.id.navSettings to SettingsActivity::class.java, R.id.navPrivacy to PrivacyWebViewActivity::class.java)
            .forEach { (item, screen) ->
                a.layoutNavigation.navView.menu.performIdentifierAction(item, 0)
                Robolectric.buildActivity(screen, a.started().also { assertEquals(screen.name, it.component!!.className) }).setup()
            }
        assertEquals(View.GONE, a.layoutNavigation.btnNavigationInstall.visibility)
        a.layoutNavigation.btnNavigationAd.performClick()
        assertEquals(a.getString(R.string.blinkid_ad_url_usdl_result), a.chosen().dataString)
        // This privateFlags value changes a new launch's drawer. The ad content is gone and the
        // install button opens the store page.
        ReflectionHelpers.setField(shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo, "privateFlags", 128)
        val instant = start()
        assertEquals(View.GONE, instant.layoutNavigation.contentAd.visibility)
        instant.layoutNavigation.btnNavigationInstall.performClick()
        assertEquals("market://details?id=mobi.evnerio", instant.started().dataString)
        // With activity checking on, starting an intent that no activity resolves throws. The ad
        // click then ends in the error toast.
        shadowOf(app).checkActivities(true)
        a.layoutNavigation.btnNavigationAd.performClick()
        assertEquals(a.getString(R.string.blinkid_ad_open_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun job7_permissionAndCameraNotReady() {
        val controller = launch(grant = false)
        val a = controller.get()
        val request = shadowOf(a).lastRequestedPermission
        assertEquals(CAMERA, request.requestedPermissions.single())
        shadowOf(app).grantPermissions(CAMERA)
        // 0 is PERMISSION_GRANTED.
        a.onRequestPermissionsResult(request.requestCode, arrayOf(CAMERA), intArrayOf(0))
        // Pause and resume make the activity start the camera again. This test sets no image, and
        // the expected dialog is the camera-not-ready message.
        controller.pause().resume()
        idle()
        assertEquals(a.getString(R.string.mb_camera_not_ready), message())
        ok()
        // Confirming that dialog finishes the activity.
        assertTrue(a.isFinishing)
    }

    @Test
    fun job8_tipsAsTheSettingSays() {
        camera()
        start()
        // Waiting exactly the tip delay is enough for the tip dialog to show.
        idle(TipsController.TIP_DELAY_MS)
        assertTrue(dialog().isShowing)
        prefs.edit().putBoolean("tips_enabled", false).commit()
        start()
        // After tips are switched off, a second launch waits twice the delay, and still only the
        // first dialog was ever shown.
        idle(2 * TipsController.TIP_DELAY_MS)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun eachErrorShowsItsMessage() {
        camera()
        val a = start()
        // Each pair is checked in turn against the latest dialog's message. Two different errors
        // share the unsupported-device text.
        mapOf(
            CameraResolutionTooSmallException() to R.string.mb_feature_unsupported_device,
            p9.f_2() to R.string.mb_error_initializing,
            FeatureNotSupportedException(Reason.UNSUPPORTED_ANDROID_VERSION) to R.string.mb_feature_unsupported_android_version,
            FeatureNotSupportedException(Reason.CUSTOM_UI_FORBIDDEN) to R.string.mb_custom_ui_forbidden,
            FeatureNotSupportedException(Reason.INVALID_LICENSE_KEY) to R.string.mb_feature_unsupported_device,
            SecurityException() to R.string.mb_camera_not_allowed,
            AutoFocusRequiredButNotSupportedException("") to R.string.unsupported_autofocus_nqz_msg
        ).forEach { (error, text) -> a.a(error).also { assertEquals(a.getString(text), message()) } }
        // mapOf keeps insertion order, so the dialog confirmed here is the autofocus one, and its
        // OK opens the settings screen.
        ok()
        assertEquals(SettingsActivity::class.java.name, a.started().component!!.className)
    }

    @Test
    fun usdlTitleNoteAndAdWithBeepOff() {
        prefs.edit().putBoolean("beep", false).commit()
        // A PDF417 payload that the screen titles as a US licence. With beep off, the scan must
        // stay silent.
        camera("@\n\u001e\rANSI 636014040002DL00410278ZC03190024DLDAQD1234567\nDCSDOE\n", BarcodeFormat.PDF_417)
        val a = start()
        assertEquals("US driver's licence", a.resultsBottomSheet.title)
        assertTrue(a.findViewById<View>(R.id.tv_result_unstructured_result).isShown && !a.beeped())
        a.findViewById<View>(R.id.blink_id_ad).performClick()
        assertEquals(a.getString(R.string.blinkid_ad_url_usdl_result), a.chosen().dataString)
    }

    @Test
    fun chooserResultReconfigures() {
        camera("ABC-123", BarcodeFormat.CODE_128)
        val controller = launch()
        val a = controller.get()
        // Code 128 is not scanned on the first launch, so no sheet opens.
        assertFalse(a.resultsBottomSheet.isOpen)
        a.binding.layoutCameraButtons.btnSelectBarcode.performClick()
        val chooser = a.started()
        assertEquals(SelectBarcodeActivity::class.java.name, chooser.component!!.className)
        // The type is enabled in the settings before the OK result is delivered. The pause and
        // resume then reconfigure scanning, and the Code 128 image is read.
        ScanSettings(a).setBarcodeTypeEnabled(BarcodeType.CODE128, true)
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null)
        controller.pause().resume()
        idle()
        assertEquals("Code 128", a.resultsBottomSheet.title)
    }
}
