/*
 * Maps a scan result to a BarcodeType and returns that type's title resource.
 */
package results

import com.google.zxing.BarcodeFormat
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import com.microblink.secured.KoinProvider
import mobi.evnerio.selector.BarcodeType

/** The title of the result's barcode type (a string resource). */
fun BarcodeRecognizer.Result.getTitle() = when {
    // The unstructured check comes first, so such a result is titled USDL whatever its format. Any
    // format not listed, PDF_417 among them, falls back to PDF417. E.g. a structured EAN_13 result
    // yields R.string.barcode_ean13.
    KoinProvider.isUnstructuredResult(this) -> BarcodeType.USDL
    else -> when (barcodeFormat) {
        BarcodeFormat.QR_CODE -> BarcodeType.QR_CODE
        BarcodeFormat.AZTEC -> BarcodeType.AZTEC
        BarcodeFormat.CODE_39 -> BarcodeType.CODE39
        BarcodeFormat.CODE_128 -> BarcodeType.CODE128
        BarcodeFormat.DATA_MATRIX -> BarcodeType.DATA_MATRIX
        BarcodeFormat.EAN_13 -> BarcodeType.EAN13
        BarcodeFormat.EAN_8 -> BarcodeType.EAN8
        BarcodeFormat.ITF -> BarcodeType.ITF
        BarcodeFormat.UPC_A -> BarcodeType.UPCA
        BarcodeFormat.UPC_E -> BarcodeType.UPCE
        else -> BarcodeType.PDF417
    }
}.title
