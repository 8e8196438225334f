/*
 * Inflates the settings layout, shows it and makes its toolbar the action bar. binding is set only
 * in onCreate, so reading it earlier throws.
 */
package mobi.evnerio.settings

import android.os.Bundle
import com.microblink.secured.BaseActivity
import mobi.evnerio.databinding.ActivitySettingsBinding

/** Hosts [SettingsPreferenceFragment] in `settings_area` (declared in the layout). */
open class SettingsActivity : BaseActivity() {

    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbarSettings)
    }
}
