package scanner

import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity

/** UI work on the main thread: 0 shows the last result in the sheet, 1 forgets it once the sheet is closed. */
class ScanUiRunnable(private val activity: Pdf417PlaystoreScanActivity, private val code: Int) : Runnable {
    override fun run() {
        if (code == 0) {
            // Stopped first so that no tip appears over the result.
            activity.tipsController.stop()
            // Needs lastResult set and throws if it was cleared before this runs.
            activity.resultsBottomSheet.displayResult(activity.lastResult!!)
        } else {
            activity.lastResult = null
        }
    }
}
