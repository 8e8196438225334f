package c3

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity

/** Back from the barcode-type chooser with a choice: the recognizers are rebuilt on resume. */
class c_2(private val activity: Pdf417PlaystoreScanActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) activity.recognizerNeedsReconfig = true
    }
}
