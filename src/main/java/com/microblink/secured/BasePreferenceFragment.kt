/*
 * Subclasses that implement OnSharedPreferenceChangeListener are registered with the fragment's
 * preferences in onResume and unregistered in onPause, before super. Other subclasses are left
 * untouched.
 */
package com.microblink.secured

import android.content.SharedPreferences
import androidx.preference.PreferenceFragmentCompat

/** Registers a fragment that listens to preference changes while it is resumed. */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    override fun onResume() {
        super.onResume()
        (this as? SharedPreferences.OnSharedPreferenceChangeListener)?.let {
            preferenceManager.sharedPreferences.registerOnSharedPreferenceChangeListener(it)
        }
    }

    override fun onPause() {
        (this as? SharedPreferences.OnSharedPreferenceChangeListener)?.let {
            preferenceManager.sharedPreferences.unregisterOnSharedPreferenceChangeListener(it)
        }
        super.onPause()
    }
}
