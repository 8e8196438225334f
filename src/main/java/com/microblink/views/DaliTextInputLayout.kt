/*
 * Provides a TextInputLayout whose autofill structure step swallows a NullPointerException instead
 * of letting it propagate.
 */
package com.microblink.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewStructure
import com.google.android.material.textfield.TextInputLayout

class DaliTextInputLayout(context: Context, attrs: AttributeSet) :
    TextInputLayout(context, attrs) {

    /**
     * When the exception is caught, whatever the superclass had already added to structure stays
     * as it was.
     */
    override fun dispatchProvideAutofillStructure(structure: ViewStructure, flags: Int) {
        try {
            super.dispatchProvideAutofillStructure(structure, flags)
        } catch (ignored: NullPointerException) {
            // A NullPointerException while providing the autofill structure is swallowed.
        }
    }
}
