/*
 * Robolectric tests of the barcode scan activity, fed one PNG frame through the ImageCamera.IMAGE
 * system property. The bundle holds one recognizer with only PDF417 on and travels in the intent.
 * After a scan, the result intent is loaded back into the same bundle, which fills the
 * recognizer's content. The tests cover a decoded PDF417, a QR code that is ignored, a missing
 * camera permission and an unreadable frame.
 */
package com.microblink.blinkbarcode.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.client.j2se.MatrixToImageWriter
import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import com.microblink.secured.ActivitySettings
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stub.engine.ImageCamera

@RunWith(RobolectricTestRunner::class)
class BarcodeScanActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh recognizer and bundle.
     */
    private val recognizer = BarcodeRecognizer().apply { setScanPdf417(true) }
    private val bundle = RecognizerBundle(recognizer)

    @After
    fun tearDown() {
        stopKoin()
        System.clearProperty(ImageCamera.IMAGE)
    }

    /**
     * Encodes text into a 400 by 240 matrix of the given format and writes it as a PNG to a temp
     * file.
     */
    private fun image(format: BarcodeFormat, text: String) = File.createTempFile("frame", ".png").also {
        MatrixToImageWriter.writeToPath(MultiFormatWriter().encode(text, format, 400, 240), "png", it.toPath())
    }

    private fun launch(frame: File, grant: Boolean = true): BarcodeScanActivity {
        System.setProperty(ImageCamera.IMAGE, frame.path)
        val app = RuntimeEnvironment.getApplication()
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val intent = Intent(app, BarcodeScanActivity::class.java)
            .putExtra(ActivitySettings.OverlaySettings.EXTRA_TITLE, "Scan a PDF417")
        bundle.saveToIntent(intent)
        val activity = Robolectric.buildActivity(BarcodeScanActivity::class.java, intent).setup().get()
        // Lets one second of main-looper time pass so the frame is processed before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return activity
    }

    @Test
    fun returnsTheBundleWithTheDecodedPdf417() {
        val activity = launch(image(BarcodeFormat.PDF_417, "ANSI 636000 PDF417 payload"))
        // The title extra must appear as the first child of the content view's first child.
        val overlay = (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        assertEquals("Scan a PDF417", (overlay as TextView).text.toString())
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        bundle.loadFromIntent(shadowOf(activity).resultIntent)
        assertEquals("ANSI 636000 PDF417 payload", recognizer.content.stringData)
        assertEquals(BarcodeFormat.PDF_417, recognizer.content.barcodeFormat)
    }

    @Test
    fun keepsScanningPastAQrCodeWhileQrIsOff() {
        val activity = launch(image(BarcodeFormat.QR_CODE, "https://example.org"))
        // QR is not enabled in the bundle, so the activity keeps running and sets no result.
        assertFalse(activity.isFinishing)
        assertNull(shadowOf(activity).resultIntent)
    }

    @Test
    fun asksForTheCameraWithoutPermissionAndCancelsOnAnUnreadableFrame() {
        val asking = launch(image(BarcodeFormat.PDF_417, "x"), grant = false)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(asking).lastRequestedPermission.requestedPermissions)
        assertFalse(asking.isFinishing)

        // A text file named .png cannot be decoded as an image, and the activity must then cancel.
        val broken = launch(File.createTempFile("frame", ".png").apply { writeText("no image") })
        assertTrue(broken.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(broken).resultCode)
    }
}
