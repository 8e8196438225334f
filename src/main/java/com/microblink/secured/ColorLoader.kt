package com.microblink.secured

import android.content.Context
import androidx.core.content.ContextCompat

object ColorLoader {
    fun getColor(context: Context, id: Int) = ContextCompat.getColor(context, id)

    fun getColorStateList(context: Context, id: Int) = ContextCompat.getColorStateList(context, id)
}
