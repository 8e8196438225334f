/*
 * Registers one shared instance of each class; the answer checker's get() resolves the Context set
 * with androidContext when Koin starts.
 */
package mobi.evnerio.demo

import mobi.evnerio.logging.AppLogger
import mobi.evnerio.logging.EventLogger
import org.koin.dsl.module

/** The app's singletons, resolved with inject()/get(). */
val appModule = module {
    single { EventLogger() }
    single { AppLogger() }
    single { com.microblink.secured.ZendeskAnswerChecker(get()) }
    single { com.microblink.secured.TouchHandler() }
    single { com.microblink.secured.ServiceLocator() }
}
