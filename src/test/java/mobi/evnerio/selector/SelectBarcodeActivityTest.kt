/*
 * Tests the barcode type chooser. Each row is a CheckedTextView at the adapter position of its
 * type's ordinal. A tap toggles the row and stores the choice in default shared preferences under
 * a lower-case key such as "code128". Going back returns RESULT_OK, but when no type is left
 * enabled a dialog keeps the screen open.
 */
package mobi.evnerio.selector

import android.app.Activity
import android.os.Looper
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import mobi.evnerio.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelectBarcodeActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly set-up activity and
     * its preferences.
     */
    private val activity = Robolectric.buildActivity(SelectBarcodeActivity::class.java).setup().get()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(activity)

    @After
    fun tearDown() = stopKoin()

    private fun tap(type: BarcodeType): CheckedTextView {
        val rv = activity.findViewById<RecyclerView>(R.id.rv_select_barcode)
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition gives null for rows that are not laid out.
        rv.scrollToPosition(type.ordinal)
        shadowOf(Looper.getMainLooper()).idle()
        val row = rv.findViewHolderForAdapterPosition(type.ordinal)!!.itemView as CheckedTextView
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The holder is fetched again after the click, so the returned view shows the state after
        // the tap.
        return rv.findViewHolderForAdapterPosition(type.ordinal)!!.itemView as CheckedTextView
    }

    @Test
    fun tapTogglesTypeAndBackReturnsOk() {
        // CODE128 starts off and PDF417 starts on. Each preference read defaults to the opposite
        // of the expected value, so a missing key fails the check.
        assertTrue(tap(BarcodeType.CODE128).isChecked)
        assertTrue(prefs.getBoolean("code128", false))
        assertFalse(tap(BarcodeType.PDF417).isChecked)
        assertFalse(prefs.getBoolean("pdf417", true))
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun backWithNoTypeShowsDialogAndStays() {
        // Tapping every type that is enabled by default turns them all off, leaving none selected.
        BarcodeType.values().filter { it.defaultEnabled }.forEach { tap(it) }
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.no_barcode_dialog_text), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertFalse(activity.isFinishing)
    }
}
