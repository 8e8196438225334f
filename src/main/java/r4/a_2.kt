package r4

import android.view.View
import com.microblink.secured.AdViewUtils

object a_2 {
    fun g(view: View) = AdViewUtils.hide(view)
}
