/*
 * Binds the contact screen's views by id into typed fields and binds the included app bar as a
 * nested binding. The root must be a CoordinatorLayout. rootCoordinator is that same root view
 * under a second name.
 */
package com.microblink.secured

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.microblink.views.DaliTextInputLayout
import mobi.evnerio.R

class ActivityContactBinding(
    val root: CoordinatorLayout,
    val layoutAppbar: LayoutAppbarBinding,
    val inputLayoutName: DaliTextInputLayout,
    val inputLayoutEmail: DaliTextInputLayout,
    val inputLayoutPhone: DaliTextInputLayout,
    val inputLayoutCompany: DaliTextInputLayout,
    val inputLayoutMessage: DaliTextInputLayout,
    val rootCoordinator: CoordinatorLayout,
    val progressOverlay: View
) {
    companion object {
        /**
         * Inflated with no parent, so the view is not attached and its root layout_* attributes
         * are not matched against any parent.
         */
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_contact, null))

        /**
         * If the root is not a CoordinatorLayout, the cast throws. If a looked-up id is missing,
         * the null it yields fails the non-null constructor parameter.
         */
        fun bind(view: View) = ActivityContactBinding(
            view as CoordinatorLayout,
            LayoutAppbarBinding.bind(view.findViewById(R.id.layout_appbar)),
            view.findViewById(R.id.input_layout_name),
            view.findViewById(R.id.input_layout_email),
            view.findViewById(R.id.input_layout_phone),
            view.findViewById(R.id.input_layout_company),
            view.findViewById(R.id.input_layout_message),
            view,
            view.findViewById(R.id.progress_overlay)
        )
    }
}

/**
 * The app bar binding: its toolbar and progress bar are looked up inside the app bar view only.
 */
class LayoutAppbarBinding(val root: View, val toolbar: Toolbar, val progressBar: View) {
    companion object {
        fun bind(view: View) =
            LayoutAppbarBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.progress_bar))
    }
}
