/*
 * Looks up the PDF417 result views, ad, result text and data, as soon as the binding is built. A
 * missing id fails the non-null property at that moment. The initializer inflates the layout
 * against the sheet's scroll view without attaching it, so the caller adds it. It sends the two ad
 * clicks to the sheet's listener.
 */
package com.microblink.secured

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import mobi.evnerio.Pdf417ResultsLayout
import mobi.evnerio.R

class Pdf417ResultsBinding(val root: View) {
    val layoutBlinkIdAd: View = root.findViewById(R.id.layout_blink_id_ad)
    val blinkIdAd: TextView = root.findViewById(R.id.blink_id_ad)
    val btnBlinkIdAd: View = root.findViewById(R.id.btn_blink_id_ad)
    val tvResultUnstructuredResult: TextView = root.findViewById(R.id.tv_result_unstructured_result)
    val tvResultData: TextView = root.findViewById(R.id.tv_result_data)

    companion object {
        // With attachToParent false, the parent only supplies layout params and the result is the
        // inflated root.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            bind(inflater.inflate(R.layout.pdf417_results, parent, attachToParent))

        fun bind(view: View) = Pdf417ResultsBinding(view)
    }
}

/** Inflates the result view into the sheet's scroll view and wires its ad to the sheet's listener. */
class Pdf417ResultsBindingInitializer(private val layout: Pdf417ResultsLayout) : () -> Pdf417ResultsBinding {
    override fun invoke() =
        Pdf417ResultsBinding.inflate(LayoutInflater.from(layout.context), layout.baseResultBinding.scrollResult, false).apply {
            // layout.listener is read when the click happens, so it only has to be set before the
            // first click.
            blinkIdAd.setOnClickListener { layout.listener.onAdAnimationClicked() }
            btnBlinkIdAd.setOnClickListener { layout.listener.onAdButtonClicked() }
        }
}
