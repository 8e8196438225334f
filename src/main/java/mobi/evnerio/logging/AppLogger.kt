package mobi.evnerio.logging

import stub.CrashReports

/** The app's crash-report logger: breadcrumbs ([log]) and exceptions ([logException]). */
class AppLogger {
    /**
     * Both methods pass straight to CrashReports, with nothing filtered or buffered here.
     */
    fun log(message: String) = CrashReports.log(message)

    fun logException(t: Throwable) = CrashReports.logException(t)
}
