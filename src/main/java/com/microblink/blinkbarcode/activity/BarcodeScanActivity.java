/*
 * Supplies the barcode variant of a scan activity: settings are built as BarcodeActivitySettings
 * from an Intent, and restoring reads the recognizer bundle and the overlay settings from that
 * same Intent.
 */
package com.microblink.blinkbarcode.activity;

import android.content.Intent;

import com.microblink.secured.ActivitySettings;
import com.microblink.secured.BarcodeActivitySettings;
import com.microblink.secured.BaseScanActivity;

public final class BarcodeScanActivity extends BaseScanActivity
{
    @Override
    public void restoreFromIntent(final Intent intent) {
        this.controller.recognizerBundle.loadFromIntent(intent);
        this.settings.overlaySettings.loadFromIntent(intent);
    }
    
    @Override
    public ActivitySettings createSettings(final Intent intent) {
        return new BarcodeActivitySettings(intent);
    }
}
