/*
 * Makes any view visible by passing it to AdViewUtils.setVisible with true.
 */
package mobi.evnerio

import android.view.View
import com.microblink.secured.AdViewUtils

fun View.show() = AdViewUtils.setVisible(this, true)
