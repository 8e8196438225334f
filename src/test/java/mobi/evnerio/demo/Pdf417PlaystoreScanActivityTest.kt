/*
 * Drives the scan activity with what cameraShows puts before the camera, and uses idleUntil to
 * wait for the dialog or chooser that each step produces. The first test walks the result dialog:
 * copy to the clipboard, scan again, open a link, then after a pause and resume share plain text.
 * The second test turns the dialog off and checks three things: a licence barcode is shared at
 * once, the share starts on the main thread, and no dialog appears. The camera image property is
 * cleared after each test.
 */
package mobi.evnerio.demo

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.engine.ImageCamera
import stub.engine.cameraShows
import stub.engine.idleUntil

/** Notes whether an activity was started off the main thread. */
class MainThreadCheckedScanActivity : Pdf417PlaystoreScanActivity() {
    /**
     * Once set it stays true, because the override ORs each new check into it.
     */
    var startedOffMainThread = false
    override fun startActivity(intent: Intent?) {
        // A thread with no looper yields null here, which also counts as off the main thread.
        startedOffMainThread = startedOffMainThread || Looper.myLooper() != Looper.getMainLooper()
        super.startActivity(intent)
    }
}

@RunWith(RobolectricTestRunner::class)
class Pdf417PlaystoreScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before fun grant() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    @After fun tearDown() {
        stopKoin()
        System.clearProperty(ImageCamera.IMAGE)
    }

    /** Starts the screen: the licence key is refused (toast, finish); the test goes on behind that. */
    private fun <T : Pdf417PlaystoreScanActivity> start(type: Class<T>): ActivityController<T> {
        val controller = Robolectric.buildActivity(type).create().start()
        assertEquals("Invalid licence key", ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().isFinishing)
        // finish() has marked the activity as finishing. Clearing that flag lets postCreate,
        // resume and visible run, so the test can continue.
        shadowOf(controller.get()).resetIsFinishing()
        return controller.postCreate(null).resume().visible()
    }

    /**
     * Waits for a showing dialog that is not old. With old left null, any showing dialog counts.
     */
    private fun nextDialog(old: Any? = null) = idleUntil {
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it !== old && it.isShowing }
    }

    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        // Idling lets the click's handlers and any dialog they post run before the caller looks
        // again.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits for the next started intent and returns the intent wrapped in the chooser.
     */
    private fun chooser(activity: Pdf417PlaystoreScanActivity) =
        idleUntil { shadowOf(activity).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!

    @Test
    fun resultDialogCopiesResumesAndUsesTheResult() {
        cameraShows("hello world")
        val controller = start(Pdf417PlaystoreScanActivity::class.java)
        val activity = controller.get()
        val first = nextDialog()
        assertEquals("hello world", first.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The neutral button copies the text. A new dialog follows, from the next scan.
        first.click(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("hello world", app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        val second = nextDialog(first)
        // The image is swapped before the negative button, so the scan that follows reads the URL.
        // Its positive button then opens a VIEW chooser.
        cameraShows("http://localhost/page")
        second.click(AlertDialog.BUTTON_NEGATIVE)
        nextDialog(second).click(AlertDialog.BUTTON_POSITIVE)
        val view = chooser(activity)
        assertEquals(Intent.ACTION_VIEW to "http://localhost/page", view.action to view.dataString)
        controller.pause()
        // The image is changed while paused, so after resume the dialog shows plain text. Its
        // positive button now shares with SEND instead of viewing.
        cameraShows("hello world")
        controller.resume()
        nextDialog().click(AlertDialog.BUTTON_POSITIVE)
        val send = chooser(activity)
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("String data:\nhello world"))
    }

    @Test
    fun withoutDialogALicenceIsSharedAtOnceWithTheCustomerName() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dialog_enabled", false).commit()
        cameraShows("@\n\u001e\rANSI 636000080002DL00410050DLDAAPUBLIC,JOHN,Q\nDAQ123\nDBB01021970\r")
        val activity = start(MainThreadCheckedScanActivity::class.java).get()
        val text = chooser(activity).getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text doubles as the failure message, so a mismatch prints it.
        assertTrue(text, text.contains("Customer Name: PUBLIC,JOHN,Q"))
        assertFalse(activity.startedOffMainThread)
        // With the dialog off, no dialog is ever created.
        assertEquals(null, ShadowDialog.getLatestDialog())
    }
}
