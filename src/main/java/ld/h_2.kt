package ld

import android.content.Context

object h_2 {
    /** The drawer offers the install button instead of the ad while the app runs as an instant app. */
    fun o(context: Context) = u5.f_2.y(context)
}
