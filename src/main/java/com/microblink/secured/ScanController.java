/*
 * Holds the RecognizerBundle that a scan's view and its result intent both use; it starts with no
 * recognizers.
 */
package com.microblink.secured;

import com.microblink.blinkbarcode.entities.recognizers.RecognizerBundle;

public class ScanController {
    public final RecognizerBundle recognizerBundle = new RecognizerBundle();
}
