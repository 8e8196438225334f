/*
 * Binds the settings screen's layout, which is inflated with no parent. bind finds the toolbar,
 * the debug-instructions text and the settings area by id and passes them to the constructor.
 */
package mobi.evnerio.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import mobi.evnerio.R

class ActivitySettingsBinding(
    val root: View,
    val toolbarSettings: Toolbar,
    val tvDebugInstructions: TextView,
    val settingsArea: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_settings, null))

        fun bind(view: View) = ActivitySettingsBinding(
            view,
            view.findViewById(R.id.toolbar_settings),
            view.findViewById(R.id.tv_debug_instructions),
            view.findViewById(R.id.settings_area)
        )
    }
}
