package com.microblink.secured

/** View and dialog helpers shared by the app's screens. */
object AdViewUtils {
}
