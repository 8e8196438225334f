/*
 * Lets the user pick barcode types from a RecyclerView list. One PrefsManager instance is shared
 * by the adapter and the back handling, so both see the same selection state. Both the toolbar's
 * up button and system back go through onBackPressed. That path leaves the screen with RESULT_OK
 * only if at least one barcode is selected. Otherwise it shows an OK-only dialog and the activity
 * stays open.
 */
package mobi.evnerio.selector

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.microblink.secured.AdViewUtils
import com.microblink.secured.BarcodeItemClickHandler
import com.microblink.secured.BarcodeItemDecoration
import com.microblink.secured.BarcodeTypeAdapter
import com.microblink.secured.BaseActivity
import com.microblink.secured.PrefsManager
import mobi.evnerio.R
import mobi.evnerio.databinding.ActivitySelectBarcodeBinding

class SelectBarcodeActivity : BaseActivity() {

    /**
     * Created lazily on first use, which happens in onCreate when the adapter is built, so the
     * activity context is ready by then.
     */
    private val selectionManager by lazy { PrefsManager(this) }

    private val adapter by lazy {
        BarcodeTypeAdapter(
            onItemClick = BarcodeItemClickHandler(this),
            selectionManager = selectionManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivitySelectBarcodeBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The toolbar must be installed first, otherwise supportActionBar stays null and the up
        // button settings below are skipped.
        setSupportActionBar(binding.toolbarSelectBarcode)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        binding.rvSelectBarcode.run {
            // The qualified this is needed because inside run a plain adapter would refer to the
            // RecyclerView's own property.
            adapter = this@SelectBarcodeActivity.adapter
            addItemDecoration(
                BarcodeItemDecoration(
                    this@SelectBarcodeActivity,
                    this@SelectBarcodeActivity,
                    1
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            // Routing the up button through onBackPressed applies the same selection check as
            // system back.
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        if (!selectionManager.hasSelectedBarcode()) {
            // Both actions are empty and no negative button is shown, so the dialog only informs
            // the user and the activity is not finished.
            showConfirmDialog(
                titleId = R.string.no_barcode_dialog_title,
                messageId = R.string.no_barcode_dialog_text,
                actionOk = {},
                shouldShowNegativeBtn = false,
                actionCancel = {}
            )
        } else {
            // The result must be set before super finishes the activity, or the caller would not
            // receive RESULT_OK.
            setResult(Activity.RESULT_OK)
            super.onBackPressed()
        }
    }

    fun showConfirmDialog(
        titleId: Int,
        messageId: Int,
        actionOk: () -> Unit,
        shouldShowNegativeBtn: Boolean,
        actionCancel: () -> Unit
    ) {
        // Skip the dialog when the activity is finishing, since a dialog window cannot be shown
        // for an activity that is going away.
        if (isFinishing) return

        val alertDialogBuilder = AdViewUtils.alert(this) {
            setTitle(titleId)
            setMessage(messageId)
            setPositiveButton(R.string.OK) {
                actionOk()
            }
            // Cancel appears only on request; otherwise OK is the only button.
            if (shouldShowNegativeBtn) {
                setNegativeButton(R.string.cancel) {
                    actionCancel()
                }
            }
        }

        alertDialogBuilder.show()
    }

    companion object {
        const val INITIAL_POSITION = 0
    }
}
