/*
 * Gathers small UI helpers. alert runs a builder block on an AlertBuilder and returns the
 * AlertDialog.Builder without showing it. The visibility helpers map a boolean to VISIBLE or GONE.
 * openUrl starts a VIEW intent and shows a toast when no app can handle it.
 */
package com.microblink.secured

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import mobi.evnerio.R

/** View and dialog helpers shared by the app's screens. */
object AdViewUtils {

    /**
     * The caller still has to create or show the dialog from the returned builder.
     */
    fun alert(context: Context, init: AlertBuilder.() -> Unit): AlertDialog.Builder =
        AlertBuilder(context).apply(init).builder

    /** Shows an instructions text, set off from the screen around it. */
    fun applyTextStyle(view: TextView) {
        // Keeps the view's current typeface family and adds bold.
        view.setTypeface(view.typeface, Typeface.BOLD)
        view.setBackgroundResource(R.color.debugInstructionsBg)
        view.visibility = View.VISIBLE
    }

    open class AlertBuilder(context: Context) {
        val builder = AlertDialog.Builder(context)

        fun setTitle(titleId: Int) = builder.setTitle(titleId)

        fun setMessage(messageId: Int) = builder.setMessage(messageId)

        /**
         * The click lambda ignores which button was hit. A null onClick still adds the button, and
         * a click then only dismisses the dialog.
         */
        fun setPositiveButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) =
            builder.setPositiveButton(textId) { dialog, _ -> onClick?.invoke(dialog) }

        fun setNegativeButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) =
            builder.setNegativeButton(textId) { dialog, _ -> onClick?.invoke(dialog) }
    }

    fun hide(view: View) = setVisible(view, false)

    fun setVisible(view: View, visible: Boolean) {
        // Hidden means GONE, so the view also gives up its layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun openUrl(context: Context, url: String) {
        try {
            // The URL is parsed as given, with no scheme check.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // When no installed app takes the intent, a short toast appears in place of the
            // exception.
            Toast.makeText(context, R.string.blinkid_ad_open_error, Toast.LENGTH_SHORT).show()
        }
    }
}
