package com.microblink.secured

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import mobi.evnerio.R

/** A divider between the barcode types, drawn with the drawable [drawableContext] loads. */
class BarcodeItemDecoration(context: Context, drawableContext: Context, orientation: Int) :
    DividerItemDecoration(context, orientation) {
    init {
        // Throws if the drawable can't be loaded, so a missing divider fails at construction.
        setDrawable(ContextCompat.getDrawable(drawableContext, R.drawable.divider_barcode)!!)
    }
}
