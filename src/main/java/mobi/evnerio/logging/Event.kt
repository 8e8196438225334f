/*
 * Declares analytics events as BaseEvent subclasses, some carrying the scan result, the
 * install-button flag or the settings in force. ScanningEventCause tells why scanning started or
 * finished, such as a result, the menu or the results sheet.
 */
package mobi.evnerio.logging

import com.microblink.blinkbarcode.entities.recognizers.blinkbarcode.barcode.BarcodeRecognizer
import com.microblink.eventlogging.BaseEvent
import preferences.ScanSettings

/** The scan screen's analytics events. */
object Event {
    class AdClickedUsdlAnimation : BaseEvent()
    class AdClickedUsdlButton : BaseEvent()
    class ShareResult(val result: BarcodeRecognizer.Result) : BaseEvent()
    class ScanningSuccess(val result: BarcodeRecognizer.Result, val showInstallButton: Boolean) : BaseEvent()
    class ScanningFinished(val cause: ScanningEventCause) : BaseEvent()
    class ScanningStarted(val cause: ScanningEventCause, val settings: ScanSettings) : BaseEvent()
    class PrivacyPolicy : BaseEvent()
}

enum class ScanningEventCause {
    CAUSE_SUCCESS, CAUSE_RESULTS_HIDDEN, CAUSE_MENU_OPENED, CAUSE_MENU_CLOSED, CAUSE_CLOSED, CAUSE_OPENED
}
