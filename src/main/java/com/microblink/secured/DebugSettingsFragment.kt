/*
 * Shows the debug preference screen from R.xml.pref_debug, starting at rootKey when one is given.
 */
package com.microblink.secured

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import mobi.evnerio.R

class DebugSettingsFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) =
        setPreferencesFromResource(R.xml.pref_debug, rootKey)
}
