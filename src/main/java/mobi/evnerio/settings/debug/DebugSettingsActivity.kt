/*
 * Shows the debug settings screen: after the inherited setup runs, it styles the instructions text
 * and swaps the debug settings fragment into the settings area.
 */
package mobi.evnerio.settings.debug

import android.os.Bundle
import com.microblink.secured.AdViewUtils
import com.microblink.secured.DebugSettingsFragment
import mobi.evnerio.R
import mobi.evnerio.settings.SettingsActivity

class DebugSettingsActivity : SettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tvDebugInstructions = binding.tvDebugInstructions
        AdViewUtils.applyTextStyle(tvDebugInstructions)
        val transaction = supportFragmentManager.beginTransaction()
        // Using replace rather than add removes any fragment already in settings_area, including
        // one restored after recreation, so only one copy is ever shown.
        transaction.replace(R.id.settings_area, DebugSettingsFragment())
        transaction.commit()
    }

}
