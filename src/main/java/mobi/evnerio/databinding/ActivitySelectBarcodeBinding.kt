/*
 * Binds the barcode-type chooser's layout. inflate uses no parent, and bind finds the toolbar and
 * the list by id and passes them straight to the constructor.
 */
package mobi.evnerio.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import mobi.evnerio.R

class ActivitySelectBarcodeBinding(
    val root: View,
    val toolbarSelectBarcode: Toolbar,
    val rvSelectBarcode: RecyclerView
) {
    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_select_barcode, null))

        fun bind(view: View) = ActivitySelectBarcodeBinding(
            view,
            view.findViewById(R.id.toolbar_select_barcode),
            view.findViewById(R.id.rv_select_barcode)
        )
    }
}
