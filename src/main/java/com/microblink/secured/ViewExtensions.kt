/*
 * Kotlin helpers for views and dialogs. The text property reads and writes the layout's EditText
 * and throws when the layout has none. alertDialog returns the configured builder without showing
 * it. AlertDialogBuilder lets a DSL block set a title or message by assignment and add buttons by
 * call.
 */
package com.microblink.secured

import android.content.Context
import android.content.DialogInterface
import com.google.android.material.textfield.TextInputLayout

var TextInputLayout.text: String
    get() = editText!!.text.toString()
    set(value) = editText!!.setText(value)

fun Context.alertDialog(init: AlertDialogBuilder.() -> Unit) = AlertDialogBuilder(this).apply(init).builder

class AlertDialogBuilder(context: Context) : AdViewUtils.AlertBuilder(context) {
    /**
     * The default 0 is never sent to the builder; only an assignment calls setTitle.
     */
    var titleResource = 0
        set(value) {
            field = value
            setTitle(value)
        }

    var messageResource = 0
        set(value) {
            field = value
            setMessage(value)
        }

    /**
     * Same as setPositiveButton, but returns Unit, so it can end a DSL block.
     */
    fun positiveButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) {
        setPositiveButton(textId, onClick)
    }

    fun negativeButton(textId: Int, onClick: ((DialogInterface) -> Unit)?) {
        setNegativeButton(textId, onClick)
    }
}
