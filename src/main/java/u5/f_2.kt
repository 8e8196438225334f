package u5

import android.content.Context

object f_2 {
    /** Whether the app runs as an instant app (not installed). */
    fun y(context: Context) = context.packageManager.isInstantApp
}
