package com.microblink.secured

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import com.google.zxing.BarcodeFormat
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import results.getTitle

/** The Koin container that the Application starts, seen through the names the app uses. */
class Koin(koin: org.koin.core.Koin) {
    val scopes = Scopes(koin)
    val scopeRegistry get() = scopes

    class Scopes(private val koin: org.koin.core.Koin) {
        @OptIn(KoinInternalApi::class)
        fun rootScope() = koin.scopeRegistry.rootScope
    }
}

interface KoinComponent {
    val koin: Koin
}

object KoinProvider {
    fun getKoin() = Koin(GlobalContext.get())

    fun getKoin(fragment: Fragment) = Koin(fragment.getKoin())

    fun isFeedbackHidden(context: Context) =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("feedback_hidden", false)

    fun getResultTitle(result: BarcodeRecognizer.Result) = result.getTitle()

    /** A US driver's licence (AAMVA data in a PDF417): shown raw, with the ID-scanning ad. */
    fun isUnstructuredResult(result: BarcodeRecognizer.Result) =
        result.barcodeFormat == BarcodeFormat.PDF_417 && result.stringData.startsWith("@\n\u001e\rANSI ")
}
