package mobi.evnerio.demo

import org.koin.dsl.module

/** The app's singletons, resolved with inject()/get(). */
val appModule = module {
    single { ha.b_2() }
    single { da.a_2() }
    single { com.microblink.secured.ZendeskAnswerChecker(get()) }
    single { com.microblink.secured.TouchHandler() }
    single { com.microblink.secured.ServiceLocator() }
}
