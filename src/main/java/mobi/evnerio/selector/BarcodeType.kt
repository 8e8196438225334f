/*
 * Lists the selectable barcode types. setBarcodeTypeEnabled writes each type under its key, and
 * hasBarcodeTypeSettings tests those keys. title is the string resource shown for the type. Only
 * PDF417, USDL and QR_CODE default to enabled.
 */
package mobi.evnerio.selector

import androidx.annotation.StringRes
import mobi.evnerio.R

/**
 * The barcode types a user can choose; [key] is the preference that holds the choice.
 */
enum class BarcodeType(val key: String, @StringRes val title: Int, val defaultEnabled: Boolean = false) {
    PDF417("pdf417", R.string.barcode_pdf417, true),
    USDL("usdl", R.string.barcode_usdl, true),
    /**
     * createRecognizerBundle maps CODE39 and CODE39_ZXING, and likewise both CODE128 entries, to
     * one shared recognizer flag.
     */
    CODE39("code39", R.string.barcode_code39),
    CODE128("code128", R.string.barcode_code128),
    AZTEC("aztec_zxing", R.string.barcode_aztec),
    CODE39_ZXING("code39_zxing", R.string.barcode_code39_zxing),
    CODE128_ZXING("code128_zxing", R.string.barcode_code128_zxing),
    DATA_MATRIX("data_matrix_zxing", R.string.barcode_data_matrix),
    EAN13("ean13_zxing", R.string.barcode_ean13),
    EAN8("ean8_zxing", R.string.barcode_ean8),
    ITF("itf_zxing", R.string.barcode_itf),
    QR_CODE("qrcode_zxing", R.string.barcode_qr, true),
    UPCA("upca_zxing", R.string.barcode_upca),
    UPCE("upce_zxing", R.string.barcode_upce)
}
