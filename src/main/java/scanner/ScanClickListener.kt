package scanner

import android.content.Intent
import android.view.View
import com.microblink.secured.AdViewUtils
import mobi.evnerio.R
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity
import mobi.evnerio.selector.SelectBarcodeActivity

/** The scan screen's buttons: 0 the drawer's ad, 1 the barcode-type chooser, 2 the drawer's install button. */
class ScanClickListener(private val activity: Pdf417PlaystoreScanActivity, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (code) {
            0 -> activity.openAdUrl(R.string.blinkid_ad_url_usdl_result)
            1 -> activity.resultLauncher.launch(Intent(activity, SelectBarcodeActivity::class.java))
            else -> AdViewUtils.openUrl(activity, activity.getString(R.string.install_url, activity.packageName))
        }
    }
}

/** UI work on the main thread: 0 shows the last result in the sheet, 1 forgets it once the sheet is closed. */
class ScanUiRunnable(private val activity: Pdf417PlaystoreScanActivity, private val code: Int) : Runnable {
    override fun run() {
        if (code == 0) {
            activity.tipsController.stop()
            activity.resultsBottomSheet.displayResult(activity.lastResult!!)
        } else {
            activity.lastResult = null
        }
    }
}
