package mobi.evnerio.scanning

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/** Back from the barcode-type chooser with a choice: the recognizers are rebuilt on resume. */
class SelectBarcodeResultCallback(private val activity: Pdf417PlaystoreScanActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // A cancel or back press leaves the recognizers as they are. Only RESULT_OK marks them for
        // rebuilding.
        if (result.resultCode == Activity.RESULT_OK) activity.recognizerNeedsReconfig = true
    }
}
