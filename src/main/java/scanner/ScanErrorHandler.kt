package scanner

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import mobi.evnerio.R
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity
import mobi.evnerio.scanning.ScanState
import mobi.evnerio.settings.SettingsActivity

/** The scan screen's camera and recognizer error dialogs. */
class ScanErrorHandler(val activity: Pdf417PlaystoreScanActivity, val state: ScanState) {
    /**
     * The dialog cannot be cancelled, so only OK dismisses it and runs the listener.
     */
    fun createDialog(messageRes: Int, listener: DialogInterface.OnClickListener): AlertDialog =
        AlertDialog.Builder(activity)
            .setTitle(R.string.mb_warning_title)
            .setMessage(messageRes)
            .setPositiveButton(android.R.string.ok, listener)
            .setCancelable(false)
            .create()

    /** A setting the device cannot serve: OK opens the settings, the screen stays. */
    fun showMessage(messageRes: Int) {
        // The state is fixed when the handler is built, so a handler made while PAUSED never shows
        // anything.
        if (state == ScanState.RESUMED) {
            createDialog(messageRes) { _, _ -> activity.startActivity(Intent(activity, SettingsActivity::class.java)) }.show()
        }
    }
}

/** OK on a fatal error dialog closes the scan screen. */
class FinishDialogListener(private val handler: ScanErrorHandler) : DialogInterface.OnClickListener {
    /**
     * Every fatal error dialog finishes the activity. Each alias below behaves the same way.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = handler.activity.finish()
}

typealias CameraNotReadyDialogListener = FinishDialogListener
typealias CameraPermissionDialogListener = FinishDialogListener
typealias InitializationErrorDialogListener = FinishDialogListener
typealias UnsupportedDeviceDialogListener = FinishDialogListener
