package da

import stub.CrashReports

/** The app's crash-report logger: breadcrumbs ([c]) and exceptions ([b]). */
class a_2 {
    fun c(message: String) = CrashReports.log(message)

    fun b(t: Throwable) = CrashReports.logException(t)
}
