/*
 * The scan screen's two lifecycle states; ScanErrorHandler shows dialogs only when RESUMED.
 */
package mobi.evnerio.scanning

enum class ScanState { RESUMED, PAUSED }
