package e3

import com.microblink.blinkbarcode.view.OrientationAllowedListener

object s_2 {
    /** Every orientation is allowed. */
    val I = OrientationAllowedListener { true }
}
