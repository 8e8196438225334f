package com.microblink.secured

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import mobi.evnerio.databinding.LayoutBaseResultBinding

/**
 * Result bottom sheet: a toolbar (title, menu, close) over the subclass's result view, with an
 * overlay behind it while the sheet is up; a tap on the overlay closes the sheet.
 */
abstract class BaseResultLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    interface Listener : Toolbar.OnMenuItemClickListener {
        fun onClosed()
        fun onAdAnimationClicked()
        fun onAdButtonClicked()
    }

    /**
     * Inflated with this layout as parent, so the toolbar and scroll view are attached at once.
     */
    val baseResultBinding = LayoutBaseResultBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Set in setup. A close() or ad click before setup throws.
     */
    lateinit var listener: Listener
    var overlayView: View? = null

    /** Opens or hides the sheet; the overlay follows once the shown result is in place. */
    var resultShown = false
        set(value) {
            field = value
            // BottomSheetBehavior.from throws unless this view's layout params carry a bottom
            // sheet behavior.
            BottomSheetBehavior.from(this).state = if (value) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_HIDDEN
            // Posted, so the overlay changes after the sheet. The field is read when the post
            // runs, so of two quick changes the last one wins.
            post { overlayView?.let { AdViewUtils.setVisible(it, field) } }
        }

    var title: CharSequence?
        get() = baseResultBinding.toolbarResult.title
        set(value) {
            baseResultBinding.toolbarResult.title = value
        }

    val isOpen get() = resultShown

    init {
        orientation = VERTICAL
    }

    abstract fun getResultView(): View

    fun setup(overlay: View, listener: Listener) {
        overlayView = overlay
        this.listener = listener
        // The result view can be added only once, so setup must run once.
        baseResultBinding.scrollResult.addView(getResultView())
        baseResultBinding.toolbarResult.setOnMenuItemClickListener(listener)
        baseResultBinding.toolbarResult.setNavigationOnClickListener { close() }
        overlay.setOnClickListener { close() }
        // Starts hidden without calling onClosed.
        resultShown = false
    }

    fun close() {
        resultShown = false
        // Notifies even when the sheet was already hidden.
        listener.onClosed()
    }
}
