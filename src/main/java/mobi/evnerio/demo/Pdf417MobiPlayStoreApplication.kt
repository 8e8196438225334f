package mobi.evnerio.demo

import android.app.Application
import androidx.work.Configuration
import com.google.android.gms.analytics.Tracker
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

/**
 * The app's one Application: it starts Koin with the singletons both scan screens use.
 */
class Pdf417MobiPlayStoreApplication : Application(), Configuration.Provider {
    val tracker = Tracker()

    /**
     * WorkManager takes its configuration from here, and it is the default one.
     */
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        // startKoin throws if Koin is already running, which is why each test calls stopKoin
        // afterwards.
        startKoin {
            androidContext(this@Pdf417MobiPlayStoreApplication)
            modules(appModule)
        }
    }
}
