/*
 * Builds the settings screen and enforces a rule on the null quiet zone switch. The screen is put
 * together by appending XML preference resources and category headers created in code, so the
 * order of the calls fixes the order on screen. After the screen is built, a change listener on
 * the null quiet zone switch can reject turning it on and show an explanatory dialog. Separately,
 * a change to the push notification preference is forwarded to a ZendeskAnswerChecker obtained
 * from Koin.
 */
package mobi.evnerio.settings

import android.content.SharedPreferences
import android.os.Bundle
import androidx.annotation.Keep
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreferenceCompat
import com.microblink.blinkbarcode.MicroblinkSDK
import com.microblink.blinkbarcode.settings.NativeLibraryInfo
import com.microblink.secured.AdViewUtils
import com.microblink.secured.BasePreferenceFragment
import com.microblink.secured.CameraSupport
import com.microblink.secured.CameraType
import com.microblink.secured.KoinProvider
import com.microblink.secured.PrefsManager
import com.microblink.secured.ZendeskAnswerChecker
import mobi.evnerio.R

@Keep
class SettingsPreferenceFragment : BasePreferenceFragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val mPrefsManager by lazy {
        PrefsManager(requireContext())
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // The screen must be built before findPreference, because the switch comes from one of the
        // XML resources loaded there.
        setupPreferencesScreen()

        // Keeps this fragment instance across configuration changes instead of recreating it.
        setRetainInstance(true)

        // The nullable cast means that if the key is not on the screen, pref is null and no
        // listener is attached.
        val pref = findPreference("null_quiet_zone") as SwitchPreferenceCompat?
        pref?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                val nullQuietZone = (newValue as Boolean)

                // Turning the switch off is always allowed; returning true lets the new value be
                // stored.
                if (!nullQuietZone) {
                    return@OnPreferenceChangeListener true
                }

                val canEnable = canEnableNullQuietZone(mPrefsManager.currentCamera)
                if (!canEnable) {
                    showUnsupportedConfigurationDialog(R.string.force_disable_nqz_msg)
                }

                // The return value decides the outcome: false rejects the change, so the switch
                // stays off and only the dialog shown above remains.
                canEnable
            }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key is ignored; only the push notification key is handled.
        if (key != null) {
            when (key) {
                "pref_push_notification_key" -> {
                    // Defaults to true when the key is absent; the !! throws if sharedPreferences
                    // is null.
                    val isPushNotificationEnabled = sharedPreferences?.getBoolean(
                        key, true
                    )!!

                    // getContext is null when the fragment is detached, and then the change is not
                    // forwarded.
                    getContext()?.let {
                        val checker = KoinProvider.getKoin(this)
                            .get<ZendeskAnswerChecker>()
                        checker.setPushNotificationsEnabled(it, isPushNotificationEnabled)
                    }
                }
            }
        }
    }

    private fun setupPreferencesScreen() {
        // general settings
        addPreferencesFromResource(R.xml.pref_general)

        // Headers are built in code so each one can use the custom category layout.
        val generalTitle = PreferenceCategory(
            requireContext(), null
        ).apply {
            setTitle(R.string.pref_header_scan_settings)
            layoutResource = R.layout.view_custom_preference_category
        }
        preferenceScreen.addPreference(
            generalTitle
        )

        // scan settings
        addPreferencesFromResource(R.xml.pref_scan_settings)

        //Tips title
        val tipsTitle = PreferenceCategory(
            getContext(), null
        ).apply {
            setTitle(getString(R.string.pref_header_tips))
            layoutResource = R.layout.view_custom_preference_category
        }
        preferenceScreen
            .addPreference(tipsTitle)

        //Tips preference list
        addPreferencesFromResource(R.xml.pref_tips)

        // send feedback title
        if (!KoinProvider.isFeedbackHidden(requireContext())) {
            val feedbackTitle = PreferenceCategory(getContext(), null).apply {
                setTitle(getString(R.string.pref_feedback_title))
                layoutResource = R.layout.view_custom_preference_category
            }
            preferenceScreen
                .addPreference(feedbackTitle)

            addPreferencesFromResource(R.xml.pref_feedback)
        }

        // about title
        val aboutTitle = PreferenceCategory(getContext(), null).apply {
            setTitle(R.string.pref_header_about)
            layoutResource = R.layout.view_custom_preference_category
        }
        preferenceScreen
            .addPreference(aboutTitle)

        // library version
        val libVersionPref =
            Preference(
                getContext()
            ).apply {
                setTitle(R.string.pref_title_library_version)
                val ctx = MicroblinkSDK.applicationContext
                // The summary shows the native library's build version.
                setSummary(NativeLibraryInfo.getNativeBuildVersion())
            }
        preferenceScreen.addPreference(libVersionPref)
    }

    private fun canEnableNullQuietZone(currentCamera: CameraType): Boolean {
        // Enabling is allowed when the camera supports it, or otherwise only when neither block
        // flag is set; for example, an unsupported camera with blocksNullQuietZoneForCamera true
        // yields false.
        return CameraSupport.supportsNullQuietZone(
            currentCamera,
            requireContext()
        ) || (!mPrefsManager.blocksNullQuietZone() && !mPrefsManager.blocksNullQuietZoneForCamera())
    }

    private fun showUnsupportedConfigurationDialog(messageId: Int) {
        val activity = activity
        // No dialog is shown when the fragment has no activity or the activity is finishing.
        if (activity == null || activity.isFinishing) return

        AdViewUtils.alert(activity) {
            setTitle(R.string.title_unsupported_configuration)
            setMessage(messageId)
            // A null listener means OK only dismisses the dialog.
            setPositiveButton(R.string.OK, null)
        }.show()
    }
}
