/*
 * Tests the settings screens. It covers the top-level category titles and the library version
 * summary, the null quiet zone switch under the "camera.autofocus" property and the block
 * preference, the push switch starting and cancelling the answer-check unique work, and the debug
 * variant with its instructions. fragment() opens the normal settings screen, where the debug
 * instructions must be hidden.
 */
package mobi.evnerio.settings

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import com.microblink.blinkbarcode.settings.NativeLibraryInfo
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.microblink.secured.DebugSettingsFragment
import com.microblink.secured.ZendeskAnswerChecker
import mobi.evnerio.R
import mobi.evnerio.settings.debug.DebugSettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @After
    fun tearDown() {
        // Cleared so that a camera without autofocus does not carry over into other tests.
        System.clearProperty("camera.autofocus")
        stopKoin()
    }

    private fun fragment(): SettingsPreferenceFragment {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, activity.binding.tvDebugInstructions.visibility)
        return activity.supportFragmentManager.findFragmentById(R.id.settings_area) as SettingsPreferenceFragment
    }

    @Test
    fun showsCategoriesAndLibraryVersion() {
        val screen = fragment().preferenceScreen
        // Only direct children of the screen are listed, so preferences nested inside categories
        // are not included.
        val prefs = (0 until screen.preferenceCount).map { screen.getPreference(it) }
        assertEquals(
            listOf("Scan settings", "Tips", "Feedback", "About"),
            prefs.filterIsInstance<PreferenceCategory>().map { it.title.toString() }
        )
        // The last top-level preference shows the native library build version as its summary.
        assertEquals(NativeLibraryInfo.getNativeBuildVersion(), prefs.last().summary)
    }

    @Test
    fun nullQuietZoneCanBeTurnedOnOnlyWhereAllowed() {
        // The camera reports no autofocus. The tests rely on this, together with the block
        // preference, to refuse turning the switch on.
        System.setProperty("camera.autofocus", "false")
        val fragment = fragment()
        val prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext())
        val nqz = fragment.findPreference<SwitchPreferenceCompat>("null_quiet_zone")!!
        // The switch starts on, so the first click turns it off without any dialog.
        nqz.performClick()
        assertFalse(prefs.getBoolean("null_quiet_zone", true))
        assertNull(ShadowDialog.getLatestDialog())

        nqz.performClick()
        // Idling lets the refusal dialog show. The switch stays off.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(nqz.isChecked)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(fragment.getString(R.string.force_disable_nqz_msg), dialog.findViewById<TextView>(android.R.id.message).text.toString())

        // Once the block preference is false, the next click may turn the switch on. apply()
        // updates the in-memory value at once, so the read below sees it.
        prefs.edit().putBoolean("block_null_quiet_zone", false).apply()
        nqz.performClick()
        assertTrue(prefs.getBoolean("null_quiet_zone", false))
    }

    @Test
    fun pushSwitchTurnsAnswerCheckOnAndOff() {
        val fragment = fragment()
        val push = fragment.findPreference<SwitchPreferenceCompat>("pref_push_notification_key")!!
        val work = WorkManager.getInstance(fragment.requireContext())
        // Clicks the switch, then polls the unique work's states up to 100 times 20 ms, about 2 s,
        // failing if the check never holds.
        fun await(check: (List<WorkInfo.State>) -> Boolean) {
            push.performClick()
            repeat(100) {
                if (check(work.getWorkInfosForUniqueWork(ZendeskAnswerChecker.WORK_NAME).get().map { it.state })) return
                Thread.sleep(20)
            }
            fail()
        }
        // The first click turns the switch off, and no work exists. The second turns it on and
        // enqueues live work. The third cancels that work.
        await { it.isEmpty() }
        await { it.isNotEmpty() && !it[0].isFinished }
        await { it == listOf(WorkInfo.State.CANCELLED) }
    }

    @Test
    fun debugSettingsShowInstructionsAndTheirFragment() {
        val activity = Robolectric.buildActivity(DebugSettingsActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, activity.binding.tvDebugInstructions.visibility)
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings_area) as DebugSettingsFragment
        // The block preference is on by default.
        assertTrue(fragment.findPreference<SwitchPreferenceCompat>("block_null_quiet_zone")!!.isChecked)
    }
}
