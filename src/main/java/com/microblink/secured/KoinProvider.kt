/*
 * Static entry points for the global Koin container or a fragment's Koin, for the
 * "feedback_hidden" flag and for result helpers. The flag is read from the default preferences and
 * is false when never set. getResultTitle defers to the getTitle extension.
 */
package com.microblink.secured

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.zxing.BarcodeFormat
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import org.koin.android.ext.android.getKoin
import org.koin.core.context.GlobalContext
import results.getTitle

object KoinProvider {
    fun getKoin() = GlobalContext.get()

    fun getKoin(fragment: Fragment) = fragment.getKoin()

    fun isFeedbackHidden(context: Context) =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("feedback_hidden", false)

    fun getResultTitle(result: BarcodeRecognizer.Result) = result.getTitle()

    /** A US driver's licence (AAMVA data in a PDF417): shown raw, with the ID-scanning ad. */
    fun isUnstructuredResult(result: BarcodeRecognizer.Result) =
        result.barcodeFormat == BarcodeFormat.PDF_417 && result.stringData.startsWith("@\n\u001e\rANSI ")
}
