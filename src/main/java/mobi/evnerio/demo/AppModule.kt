package mobi.evnerio.demo

import org.koin.dsl.module

/** The app's singletons, resolved with inject()/get(). */
val appModule = module {
}
