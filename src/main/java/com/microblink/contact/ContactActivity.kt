/*
 * A contact form screen. It prefills name, email, phone and company from a ContactStore and checks
 * the input when the send menu action is tapped. It then either shows a delayed connectivity
 * snackbar or sends the request through ContactApi with a ContactResponseListener bound to this
 * activity. Checks set error text on the input layouts, and each watched field clears its error as
 * the user types. The message survives recreation through the instance state bundle, while the
 * other four fields go back to the store in onStop.
 */
package com.microblink.contact

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.microblink.api.ContactApi
import com.microblink.secured.ActivityContactBinding
import com.microblink.secured.BaseActivity
import com.microblink.secured.ContactInfo
import com.microblink.secured.ContactRequests
import com.microblink.secured.ContactResponseListener
import com.microblink.secured.ContactStore
import com.microblink.secured.ServiceLocator
import com.microblink.secured.SnackbarRunnable
import com.microblink.secured.TouchHandler
import com.microblink.secured.alertDialog
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import androidx.core.view.isVisible
import com.microblink.secured.text
import mobi.evnerio.R

class ContactActivity : BaseActivity() {
    companion object {
        private val blacklistedEmailDomains = arrayOf(
            "@gmail.com", "@hotmail.com", "@live.com", "@yahoo.com", "@yandex.ru", "@msn.com",
            "@live.com", "@outlook.com", "@mail.ru", "@protonmail.com", "@email.com"
        )
    }

    private lateinit var binding: ActivityContactBinding

    /**
     * Set to true when a request is sent; showLoading copies it onto the progress bar and overlay.
     */
    private var loading = false

    private val contactStore by lazy { ContactStore(this) }

    private val emailPattern = Patterns.EMAIL_ADDRESS

    /**
     * Read from the launching intent on first use; a missing extra means false, which skips the
     * domain check and picks the generic email error.
     */
    private val isBusinessEmail by lazy {
        intent.getBooleanExtra("EXTRA_SHOULD_BLACKLIST_EMAILS", false)
    }

    /**
     * Lazy because binding is assigned only in onCreate; reading it earlier would throw for the
     * uninitialized lateinit.
     */
    private val requiredFields by lazy {
        listOf(
            binding.inputLayoutName,
            binding.inputLayoutEmail,
            binding.inputLayoutMessage
        )
    }

    private val watchedFields by lazy {
        listOf(
            binding.inputLayoutName,
            binding.inputLayoutEmail,
            binding.inputLayoutPhone,
            binding.inputLayoutCompany,
            binding.inputLayoutMessage
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContactBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.layoutAppbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Appends an asterisk to each required hint, e.g. "Name" becomes "Name*".
        requiredFields.forEach { layout ->
            layout.hint = "${layout.hint}*"
        }

        // Phone and company are watched but not required, so they never get the required-field
        // error. The editText is assumed non-null, and a layout without one throws here.
        watchedFields.forEach { layout ->
            layout.editText!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    layout.error = null
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }

        // The message is not part of the stored contact info; it comes back only through
        // onRestoreInstanceState.
        binding.inputLayoutName.text = contactStore.name
        binding.inputLayoutEmail.text = contactStore.email
        binding.inputLayoutPhone.text = contactStore.phone
        binding.inputLayoutCompany.text = contactStore.company
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_contact, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            confirmDiscardAndExit()
            true
        }
        R.id.action_send -> {
            // Every check runs even after one fails, so all invalid fields show their errors after
            // a single tap.
            var showError = false

            // check if all required fields are filled.
            requiredFields.forEach { layout ->
                if (layout.text.isBlank()) {
                    layout.error = getString(R.string.required_field_error)
                    showError = true
                }
            }

            // check if message is at least 10 characters long
            if (binding.inputLayoutMessage.text.length < 10) {
                binding.inputLayoutMessage.error = getString(R.string.contact_message_error)
                showError = true
            }

            // email validation
            val email = binding.inputLayoutEmail.text
            // The business-domain check runs only when the format is valid; both failures show the
            // message from getEmailErrorMessage.
            if (email.isEmpty() || emailPattern.matcher(email).matches().not()) {
                binding.inputLayoutEmail.error = getEmailErrorMessage()
                showError = true
            } else if (isBusinessEmail && blacklistedEmailDomains.any { email.endsWith(it, ignoreCase = true) }) {
                binding.inputLayoutEmail.error = getEmailErrorMessage()
                showError = true
            }

            // send to server
            if (!showError) {
                // Any exception while querying connectivity counts as offline, so the snackbar is
                // shown instead of sending.
                val connected = try {
                    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    cm.activeNetworkInfo?.isConnected ?: false
                } catch (e: Exception) {
                    false
                }
                if (!connected) {
                    // Restyles the snackbar before showing it: custom background, paddingSmall
                    // side margins, snackbarMarginBottom below and the existing top margin. The
                    // cast assumes the snackbar view carries CoordinatorLayout.LayoutParams.
                    binding.rootCoordinator.apply {
                        val msg = resources.getText(R.string.msg_error_check_internet_connection)
                        val snackBar = Snackbar.make(this, msg, Snackbar.LENGTH_LONG)
                        val view = snackBar.view
                        view.setBackgroundResource(R.drawable.bg_snackbar_light)
                        val off = resources.getDimensionPixelOffset(R.dimen.paddingSmall)
                        val marginBottom = resources.getDimensionPixelOffset(R.dimen.snackbarMarginBottom)
                        view.layoutParams = (view.layoutParams as CoordinatorLayout.LayoutParams).apply {
                            setMargins(off, topMargin, off, marginBottom)
                        }

                        val lr = resources.getDimensionPixelOffset(R.dimen.paddingStandard)
                        view.setPadding(lr, 0, lr, 0)

                        val snackbarTextView = view.findViewById<TextView>(R.id.snackbar_text)
                        snackbarTextView.setPadding(0, 0, 0, 0)
                        snackbarTextView.setTextColor(
                            ContextCompat.getColor(snackbarTextView.context, R.color.textDarkPrimary)
                        )
                        snackbarTextView.setLineSpacing(0f, 1.2f)

                        // show the snackbar after a short delay
                        postDelayed(SnackbarRunnable(snackBar), 500)
                    }
                } else {
                    // The flag must be set first, because showLoading only copies it to the views.
                    loading = true
                    showLoading()
                    // The message is passed alongside ContactInfo rather than inside it, matching
                    // what the store keeps.
                    val contactInfo = readContactInfo()
                    val message = binding.inputLayoutMessage.text
                    ContactApi.sendContactRequest(
                        ContactRequests.createRequestBody(contactInfo, message),
                        ContactResponseListener(this)
                    )
                }
            }
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        confirmDiscardAndExit()
    }

    private fun confirmDiscardAndExit() {
        // end activity immediately if there is no message content
        if (binding.inputLayoutMessage.text.isBlank()) return finish()

        // otherwise confirm first
        alertDialog {
            titleResource = R.string.discard_dialog_title
            messageResource = R.string.discard_dialog_message
            positiveButton(R.string.discard_dialog_positive) {
                finish()
            }
            // Passes no action, so choosing this leaves the form untouched.
            negativeButton(R.string.discard_dialog_negative, null)
        }.show()
    }

    private fun showLoading() {
        binding.layoutAppbar.progressBar.isVisible = loading
        binding.progressOverlay.isVisible = loading
    }

    /**
     * Picks the business-specific text when the domain check is active, otherwise the generic
     * email error.
     */
    private fun getEmailErrorMessage() =
        getString(if (isBusinessEmail) R.string.business_email_error else R.string.email_error)

    private fun readContactInfo() = ContactInfo(
        name = binding.inputLayoutName.text,
        email = binding.inputLayoutEmail.text,
        phone = binding.inputLayoutPhone.text,
        company = binding.inputLayoutCompany.text
    )

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only a saved message is applied; the other fields keep what onCreate loaded from the
        // store.
        savedInstanceState.getString("saved_message")?.let { savedMessage ->
            binding.inputLayoutMessage.text = savedMessage
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("saved_message", binding.inputLayoutMessage.text)
    }

    override fun onStop() {
        // Saving runs on every stop, including after the user discards the form, and any in-flight
        // ContactApi request is cancelled before super.onStop.
        contactStore.save(readContactInfo())
        ContactApi.cancel()
        super.onStop()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Each touch is first passed with this activity to the TouchHandler resolved from Koin,
        // then dispatched normally; the handler's result is not used.
        get<TouchHandler>().handle(ev, this)
        return super.dispatchTouchEvent(ev)
    }

    private val service: ServiceLocator by inject()
}
