/*
 * Builds the scanner's RecognizerBundle from the saved settings and keeps its one
 * BarcodeRecognizer in the top-level barcodeRecognizer, which each call replaces.
 */
package scanner

import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import mobi.evnerio.selector.BarcodeType
import preferences.ScanSettings

/** The recognizer of the last bundle made; null when no barcode type is enabled. */
var barcodeRecognizer: BarcodeRecognizer? = null

fun createRecognizerBundle(settings: ScanSettings): RecognizerBundle {
    val types = BarcodeType.values().filter(settings::isBarcodeTypeEnabled)
    // With nothing enabled, the recognizer is null and the bundle is empty. Otherwise each enabled
    // type switches on its format, and types that share a format set the same flag twice: CODE39
    // and CODE39_ZXING both call setScanCode39.
    barcodeRecognizer = if (types.isEmpty()) null else BarcodeRecognizer().apply {
        for (type in types) when (type) {
            BarcodeType.PDF417, BarcodeType.USDL -> setScanPdf417(true)
            BarcodeType.CODE39, BarcodeType.CODE39_ZXING -> setScanCode39(true)
            BarcodeType.CODE128, BarcodeType.CODE128_ZXING -> setScanCode128(true)
            BarcodeType.AZTEC -> setScanAztecCode(true)
            BarcodeType.DATA_MATRIX -> setScanDataMatrix(true)
            BarcodeType.EAN13 -> setScanEan13(true)
            BarcodeType.EAN8 -> setScanEan8(true)
            BarcodeType.ITF -> setScanItf(true)
            BarcodeType.QR_CODE -> setScanQrCode(true)
            BarcodeType.UPCA -> setScanUpca(true)
            BarcodeType.UPCE -> setScanUpce(true)
        }
        setNullQuietZoneAllowed(settings.nullQuietZoneAllowed)
        setScanInverse(settings.inverseScanning)
        setUncertainDecoding(settings.uncertainScanning)
    }
    // listOfNotNull gives zero or one recognizer for the bundle's varargs.
    return RecognizerBundle(*listOfNotNull(barcodeRecognizer).toTypedArray())
}
