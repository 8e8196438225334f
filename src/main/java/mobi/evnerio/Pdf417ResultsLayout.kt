/*
 * Shows one barcode recognizer result inside the shared result layout. displayResult resets the
 * scroll position, marks the result as shown and hides the overlay. It sets the title from the
 * resource id that KoinProvider returns and toggles the views tied to unstructured results. It
 * then writes the string data into one TextView, which is styled as a clickable link when the data
 * parses as a java.net.URL and as plain selectable text otherwise. Both displayResult and
 * getResultView read the same lazily created binding.
 */
package mobi.evnerio

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import com.microblink.secured.AdViewUtils
import com.microblink.secured.BaseResultLayout
import com.microblink.secured.KoinProvider
import com.microblink.secured.Pdf417ResultsBinding
import com.microblink.secured.Pdf417ResultsBindingInitializer
import java.net.MalformedURLException
import java.net.URL

class Pdf417ResultsLayout constructor(
    context: Context,
    attrs: AttributeSet
) : BaseResultLayout(context, attrs) {

    private val pdf417ResultsBinding: Pdf417ResultsBinding by lazy(Pdf417ResultsBindingInitializer(this))

    fun displayResult(result: BarcodeRecognizer.Result) {
        // Start each new result at the top rather than at the previous result's scroll offset.
        baseResultBinding.scrollResult.scrollY = 0

        resultShown = true
        overlayView?.let { AdViewUtils.hide(it) }

        val titleStringId = KoinProvider.getResultTitle(result)
        val value = result.stringData
        val isUnstructured = KoinProvider.isUnstructuredResult(result)

        // The lazy binding is inflated here on the first call, unless getResultView already
        // created it.
        val binding = pdf417ResultsBinding
        val blinkIdAdLayout = binding.layoutBlinkIdAd
        AdViewUtils.setVisible(blinkIdAdLayout, isUnstructured)

        if (isUnstructured) {
            binding.blinkIdAd.show()
        }
        AdViewUtils.setVisible(binding.tvResultUnstructuredResult, isUnstructured)
        title = context.getString(titleStringId)

        with(binding.tvResultData) {
            text = value

            var url: URL? = null
            try {
                url = URL(value)
            } catch (ignored: MalformedURLException) {
                // if it's not a URL, don't do anything with it
            }

            if (url != null) {
                paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                setTextColor(ContextCompat.getColor(context, R.color.link))
                // Selection is turned off so a tap reaches the click listener instead of starting
                // a text selection.
                setTextIsSelectable(false)
                isClickable = true
                requestFocus()
                setOnClickListener(UrlClickListener(this, url))
            } else {
                // The same TextView is reused across results, so the underline from an earlier URL
                // result must be cleared here.
                if (paintFlags and Paint.UNDERLINE_TEXT_FLAG > 0) {
                    paintFlags = paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                }
                setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        R.color.textDarkPrimary
                    )
                )
                setTextIsSelectable(true)
                // Drop any URL listener left over from an earlier result so plain text does not
                // open a stale link.
                setOnClickListener(null)
            }
        }
    }

    override fun getResultView(): View {
        return pdf417ResultsBinding.root
    }

    interface Listener : BaseResultLayout.Listener

    /**
     * Holds the TextView only for its context; onClick ignores the clicked view and opens the
     * stored URL's string form.
     */
    internal class UrlClickListener constructor(
        private val textView: TextView,
        private val url: URL
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            AdViewUtils.openUrl(textView.context, url.toString())
        }

    }

}
