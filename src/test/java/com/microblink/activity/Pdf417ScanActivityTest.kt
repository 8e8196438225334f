/*
 * Robolectric tests of the PDF417 scan activity with a stub camera that sees a PDF417 image of
 * "data". Choosing use or copy in the result dialog returns the data with RESULT_OK or
 * RESULT_OK_DATA_COPIED. The back button cancels with no result intent. With the dialog turned
 * off, the result returns at once.
 */
package com.microblink.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.widget.Button
import com.microblink.library.R
import com.microblink.recognizers.RecognitionResults
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stub.engine.ImageCamera
import stub.engine.cameraShows
import stub.engine.idleUntil

@RunWith(RobolectricTestRunner::class)
class Pdf417ScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stops Koin so the next test's application can start it again, and clears the
     * ImageCamera.IMAGE property so it does not carry over.
     */
    @After fun tearDown() {
        stopKoin()
        System.clearProperty(ImageCamera.IMAGE)
    }

    /** Starts the activity for a result on a PDF417 image of "data"; [button] is pressed in its result dialog. */
    private fun scan(extras: Intent = Intent(), button: Int? = null): Activity {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        cameraShows("data")
        // setup() drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(Pdf417ScanActivity::class.java, extras.setClass(app, Pdf417ScanActivity::class.java)).setup().get()
        if (button != null) {
            // Waits for a shown alert dialog and clicks the given button, then idles the main
            // looper so the click's result and finish are processed.
            idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }.getButton(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity
    }

    /**
     * single() also asserts that exactly one recognition result came back.
     */
    private fun Activity.scanned() = shadowOf(this).resultIntent.getParcelableExtra<RecognitionResults>("EXTRAS_RECOGNITION_RESULTS")!!
        .recognitionResults.single().toString()

    @Test
    fun useAndCopyReturnTheResult() {
        val used = scan(button = AlertDialog.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_OK to "data", shadowOf(used).resultCode to used.scanned())
        val copied = scan(button = AlertDialog.BUTTON_NEUTRAL)
        // Copy must also put the text on the clipboard, and both choices must close the activity.
        assertEquals(Pdf417ScanActivity.RESULT_OK_DATA_COPIED to "data", shadowOf(copied).resultCode to copied.scanned())
        assertEquals("data", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertTrue(used.isFinishing && copied.isFinishing)
    }

    @Test
    fun backCancelsAndWithoutDialogTheResultReturnsAtOnce() {
        val back = scan()
        back.findViewById<Button>(R.id.defaultBackButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).resultCode)
        assertNull(shadowOf(back).resultIntent)
        val direct = scan(Intent().putExtra(Pdf417ScanActivity.EXTRAS_SHOW_DIALOG_AFTER_SCAN, false))
        // takeIf keeps the check null until the activity finishes; no alert dialog may have been
        // recorded.
        idleUntil { direct.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK to "data", shadowOf(direct).resultCode to direct.scanned())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
