package com.microblink.secured

import android.content.Context
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputLayout

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

var TextInputLayout.text: String
    get() = editText!!.text.toString()
    set(value) = editText!!.setText(value)

fun Context.alertDialog(init: AlertDialogBuilder.() -> Unit) = AlertDialogBuilder(this).apply(init).builder

class AlertDialogBuilder(context: Context) {
    val builder = AlertDialog.Builder(context)

    var titleResource = 0
        set(value) {
            field = value
            builder.setTitle(value)
        }

    var messageResource = 0
        set(value) {
            field = value
            builder.setMessage(value)
        }

    fun positiveButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) {
        builder.setPositiveButton(textId) { dialog, _ -> onClick?.invoke(dialog) }
    }

    fun negativeButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) {
        builder.setNegativeButton(textId) { dialog, _ -> onClick?.invoke(dialog) }
    }
}
