/*
 * Row i shows BarcodeType.values()[i], so rows follow the enum's declaration order. Each bind
 * reads the checked state fresh from PrefsManager. A tap first calls onItemClick and then rebinds
 * its row. The row therefore shows whatever onItemClick stored; BarcodeItemClickHandler, for
 * example, flips the preference.
 */
package com.microblink.secured

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import mobi.evnerio.R
import mobi.evnerio.selector.BarcodeType

/** Lists every [BarcodeType] with its on/off state; a tap hands the type to [onItemClick]. */
class BarcodeTypeAdapter(
    private val onItemClick: (BarcodeType) -> Unit,
    private val selectionManager: PrefsManager
) : RecyclerView.Adapter<BarcodeTypeAdapter.Holder>() {

    class Holder(val view: CheckedTextView) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = BarcodeType.values().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_barcode_type, parent, false) as CheckedTextView
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val type = BarcodeType.values()[position]
        holder.view.setText(type.title)
        // Read at each bind, so a rebind picks up changes made elsewhere.
        holder.view.isChecked = selectionManager.isEnabled(type)
        holder.view.setOnClickListener {
            onItemClick(type)
            // Uses the holder's current position rather than the bound one, because the row may
            // have moved since binding.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
