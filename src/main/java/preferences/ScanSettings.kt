package preferences

import android.content.Context
import androidx.preference.PreferenceManager
import com.microblink.hardware.camera.CameraType
import com.microblink.secured.PrefsManager
import com.microblink.util.RecognizerCompatibility
import mobi.evnerio.selector.BarcodeType

/** The scan screen's settings, under the same keys the old scan screen and the settings screen use. */
class ScanSettings(private val context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val selection = PrefsManager(context)

    val nullQuietZoneAllowed get() = prefs.getBoolean("null_quiet_zone", true)
    val inverseScanning get() = prefs.getBoolean("inverse_scanning", false)
    val uncertainScanning get() = prefs.getBoolean("uncertain_scanning", true)
    val tipsEnabled get() = prefs.getBoolean("tips_enabled", true)

    fun shouldPlaySound() = prefs.getBoolean("beep", true)

    /** On a new install or upgrade: stores the version and turns the null quiet zone off for a camera without autofocus. */
    fun initializeVersionNamePrefs() {
        // The default "newInstall" never equals VERSION, so a fresh install also runs this. It
        // runs once per VERSION value.
        if (prefs.getString(VERSION_KEY, "newInstall") == VERSION) return
        // The version is stored first, so the rest runs at most once per VERSION.
        prefs.edit().putString(VERSION_KEY, VERSION).apply()
        // An unreadable stored camera falls back to the default camera.
        val cameraType = try {
            selection.currentCamera
        } catch (e: IllegalArgumentException) {
            CameraType.CAMERA_DEFAULT
        }
        // This only turns the null quiet zone off and never back on, so a user's later choice
        // stands.
        if (!RecognizerCompatibility.cameraHasAutofocus(cameraType, context) &&
            (isBarcodeTypeEnabled(BarcodeType.PDF417) || isBarcodeTypeEnabled(BarcodeType.USDL))
        ) {
            prefs.edit().putBoolean("null_quiet_zone", false).apply()
        }
    }

    /**
     * True once any type key has been written, even with false.
     */
    fun hasBarcodeTypeSettings() = BarcodeType.values().any { prefs.contains(it.key) }

    fun isBarcodeTypeEnabled(type: BarcodeType) = selection.isEnabled(type)

    /**
     * Writes the default preferences under type.key.
     */
    fun setBarcodeTypeEnabled(type: BarcodeType, enabled: Boolean) = prefs.edit().putBoolean(type.key, enabled).apply()

    companion object {
        const val VERSION_KEY = "Pdf417mobiVersionName"
        const val VERSION = "6.3.0"
    }
}
