/*
 * Schedules one tip dialog on the main looper TIP_DELAY_MS after start. start cancels any pending
 * tip first, so at most one is queued. update copies the setting into enabled, which start reads.
 * stop cancels only the pending post and leaves a shown dialog open.
 */
package scanner

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import mobi.evnerio.R
import mobi.evnerio.scanning.MachineLearningScanTips
import preferences.ScanSettings

/** While scanning goes on without a result, shows a scanning tip after a while, if the tips setting is on. */
class TipsController(private val activity: Activity, private val tips: MachineLearningScanTips) {
    var enabled = true
    var dialog: AlertDialog? = null
    private val handler = Handler(Looper.getMainLooper())
    private val showTip = Runnable {
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.scan_tip_title)
            .setMessage(tips.next())
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun update(settings: ScanSettings) {
        enabled = settings.tipsEnabled
    }

    fun start() {
        stop()
        if (enabled) handler.postDelayed(showTip, TIP_DELAY_MS)
    }

    fun stop() = handler.removeCallbacks(showTip)

    companion object {
        // 5000 ms: a tip appears five seconds after start unless stop or another start comes
        // first.
        const val TIP_DELAY_MS = 5000L
    }
}
