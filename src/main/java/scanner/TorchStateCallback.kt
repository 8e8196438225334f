package scanner

import com.microblink.blinkbarcode.hardware.SuccessCallback
import mobi.evnerio.R
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity

/** The torch switch's outcome: the torch is on only when it was switched on successfully. */
class TorchStateCallback(private val activity: Pdf417PlaystoreScanActivity, private val on: Boolean) : SuccessCallback {
    override fun a(success: Boolean) {
        // The result can arrive off the main thread, and the button must change on it.
        activity.runOnUiThread {
            // A failed switch-on leaves the torch off. A switch-off counts as off whatever the
            // outcome.
            activity.torchOn = on && success
            activity.torchButton.setIcon(if (activity.torchOn) R.drawable.ic_flash_on_black_24dp else R.drawable.ic_flash_off_black_24dp)
        }
    }
}
