package com.microblink.secured

import android.content.Context
import mobi.evnerio.selector.BarcodeType

/** Turns the tapped barcode type on or off. */
class BarcodeItemClickHandler(private val context: Context) : (BarcodeType) -> Unit {
    /**
     * Flips the stored flag at once, through a new PrefsManager each time.
     */
    override fun invoke(type: BarcodeType) = PrefsManager(context).toggle(type)
}
