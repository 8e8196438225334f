/*
 * A stateless singleton whose check ignores the orientation passed in and always answers true.
 */
package mobi.evnerio.scanning

import com.microblink.blinkbarcode.view.OrientationAllowedListener

/** Every orientation is allowed. */
object AllOrientationsAllowed : OrientationAllowedListener {
    override fun isOrientationAllowed(orientation: b9.a_2) = true
}
