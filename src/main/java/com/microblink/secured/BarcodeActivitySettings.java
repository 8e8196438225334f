package com.microblink.secured;

import android.content.Intent;

/** Settings of the barcode scan activity; its overlay settings come from the same intent (restoreFromIntent). */
public class BarcodeActivitySettings extends ActivitySettings {
    /**
     * Overlay settings start empty, with a null title, until loaded.
     */
    public BarcodeActivitySettings(Intent intent) {
    }
}
