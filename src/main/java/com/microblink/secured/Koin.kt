package com.microblink.secured

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import org.koin.android.ext.android.getKoin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/** The Koin container that the Application starts, seen through the names the app uses. */
class Koin(koin: org.koin.core.Koin) {
    val scopes = Scopes(koin)
    val scopeRegistry get() = scopes

    class Scopes(private val koin: org.koin.core.Koin) {
        @OptIn(KoinInternalApi::class)
        fun rootScope() = koin.scopeRegistry.rootScope
    }
}

interface KoinComponent {
    val koin: Koin
}

object KoinProvider {
    fun getKoin() = Koin(GlobalContext.get())

    fun getKoin(fragment: Fragment) = Koin(fragment.getKoin())

    fun isFeedbackHidden(context: Context) =
        PreferenceManager.getDefaultSharedPreferences(context).getBoolean("feedback_hidden", false)
}
