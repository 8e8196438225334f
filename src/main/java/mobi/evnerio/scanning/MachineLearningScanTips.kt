package mobi.evnerio.scanning

import android.content.Context
import mobi.evnerio.R

/** The scanning tips, one after the other. */
class MachineLearningScanTips(private val context: Context) {
    private var shown = 0

    fun next(): String {
        val tips = context.resources.getStringArray(R.array.scan_tips)
        // Wraps around: with 3 tips, calls return 0, 1, 2, 0. An empty array throws
        // ArithmeticException.
        return tips[shown++ % tips.size]
    }
}
