/*
 * Hand-written view bindings for the scan screen and its included layouts. Each class looks up its
 * views by id once, in its property initializers, so a missing id fails when the binding is built
 * and not on first use. The scan screen's binding wraps the included navigation, splash and
 * camera-button layouts in their own binding classes.
 */
package mobi.evnerio.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import mobi.evnerio.Pdf417ResultsLayout
import mobi.evnerio.R

class ActivityPdf417PlaystoreScanBinding(val root: DrawerLayout) {
    val pdf417NavDrawer = root
    val layoutNavigation = LayoutNavigationBinding(root.findViewById(R.id.layout_navigation))
    val resultsBottomSheet: Pdf417ResultsLayout = root.findViewById(R.id.results_bottom_sheet)
    val layoutSplashOverlay = LayoutSplashOverlayBinding(root.findViewById(R.id.layout_splash_overlay))
    val layoutCameraButtons = LayoutCameraButtonsBinding(root.findViewById(R.id.layout_camera_buttons))
    val toolbarActivityScan: Toolbar = root.findViewById(R.id.toolbar_activity_scan)
    val pdf417ScanRoot: FrameLayout = root.findViewById(R.id.pdf417_scan_root)
    val dimOverlay: View = root.findViewById(R.id.dim_overlay)

    companion object {
        // Inflated with a null parent, so the root gets no layout params from a parent; bind then
        // needs that root to be a DrawerLayout, or the cast throws.
        fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_pdf417_playstore_scan, null))

        fun bind(view: View) = ActivityPdf417PlaystoreScanBinding(view as DrawerLayout)
    }
}

class LayoutNavigationBinding(val root: NavigationView) {
    val navView = root
    val contentAd: View = root.findViewById(R.id.content_ad)
    val btnNavigationAd: View = root.findViewById(R.id.btn_navigation_ad)
    val btnNavigationInstall: View = root.findViewById(R.id.btn_navigation_install)
}

class LayoutSplashOverlayBinding(val root: FrameLayout) {
    val splashScreen = root
}

class LayoutCameraButtonsBinding(val root: View) {
    val btnSelectBarcode: View = root.findViewById(R.id.btn_select_barcode)
}

class LayoutBaseResultBinding(val root: View) {
    val toolbarResult: Toolbar = root.findViewById(R.id.toolbar_result)
    val scrollResult: ScrollView = root.findViewById(R.id.scroll_result)

    companion object {
        // Given a parent and no attach flag, inflate attaches the layout to parent and returns
        // parent, so root is the parent and the lookups search all of it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = LayoutBaseResultBinding(inflater.inflate(R.layout.layout_base_result, parent))
    }
}
