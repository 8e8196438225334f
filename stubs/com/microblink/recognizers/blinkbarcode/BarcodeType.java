// Old-SDK stand-in: the 1D/2D barcode types (ZXing's format names).
package com.microblink.recognizers.blinkbarcode;

public enum BarcodeType { AZTEC, CODE_39, CODE_128, DATA_MATRIX, EAN_13, EAN_8, ITF, QR_CODE, UPC_A, UPC_E }
