/*
 * Starts the scan activity once and drives it through a scripted list of steps, printing a
 * plain-text view of the screen after each one. A step has the form verb:name@ms. The verb is
 * click, menu, drawer or back, the name is an id resource, and ms is how long to idle afterwards.
 * Each printout covers the drawer, the torch, the beep, whether permission was asked, the result
 * sheet, any showing dialog, the latest toast and the next started activity.
 */
package mobi.evnerio

import android.Manifest.permission.CAMERA
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat.START
import mobi.evnerio.scanning.Pdf417PlaystoreScanActivity
import org.junit.*
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.time.Duration

/** Start command (README), not a test: the launcher on -Dcamera.image; prints the screen after each of -Dsteps. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @After
    fun stop() = stopKoin()

    @Test
    fun start() {
        // The permission is granted unless "camera.permission" is "denied", so the permission
        // request can be printed.
        if (System.getProperty("camera.permission") != "denied") shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA)
        val a = Robolectric.buildActivity(Pdf417PlaystoreScanActivity::class.java).setup().get()
        // "start" always runs first, so the initial screen is printed. Blank entries are dropped,
        // so an empty "steps" gives just that one printout.
        for (step in listOf("start") + System.getProperty("steps", "").split(',').filter { it.isNotBlank() }) {
            // Appending "" makes destructuring work when a step has no colon. "back" becomes
            // ["back", ""], and "click:btn@500" becomes ["click", "btn", ""]. Parts after the
            // second are ignored.
            val (verb, name) = step.substringBefore('@').split(':') + ""
            val id = a.resources.getIdentifier(name, "id", a.packageName)
            // Verbs not listed, including "start", act on nothing but are still idled and printed.
            when (verb) {
                "click" -> a.findViewById<View>(id).performClick()
                "menu" -> listOf(a.binding.toolbarActivityScan.menu, a.resultsBottomSheet.baseResultBinding.toolbarResult.menu,
                    a.layoutNavigation.navView.menu).first { it.findItem(id) != null }.performIdentifierAction(id, 0)
                "drawer" -> a.navDrawer.openDrawer(START, false)
                "back" -> a.onBackPressed()
            }
            // The wait is split into four slices, each followed by computeScroll so drawer
            // animations move on. The default is 1000 ms, giving four slices of 250 ms, and "@200"
            // gives four of 50 ms.
            repeat(4) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step.substringAfter('@', "1000").toLong() / 4))
                a.navDrawer.computeScroll()
            }
            show(a, step)
        }
    }

    private fun show(a: Pdf417PlaystoreScanActivity, step: String) {
        val sound = shadowOf(a.soundManager.soundPool)
        println("== $step\ndrawer open: ${a.navDrawer.isDrawerOpen(START)}, torch button: " +
            "${a.torchButton.isVisible}, torch on: ${a.torchOn}, beep: ${sound.wasResourcePlayed(R.raw.beep)}, permission asked: " +
            "${shadowOf(a).lastRequestedPermission != null}")
        // Played sounds are cleared so that each printout reports only the beep of its own step.
        sound.clearPlayed()
        val text = a.findViewById<TextView>(R.id.tv_result_data)
        if (a.resultsBottomSheet.isOpen) println("result sheet '${a.resultsBottomSheet.title}': '${text.text}', link: " +
            "${text.paint.isUnderlineText}, US licence note: ${a.findViewById<View>(R.id.tv_result_unstructured_result).isShown}")
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("dialog: ${it.findViewById<TextView>(android.R.id.message)?.text}")
        }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // Toasts are reset so the same toast is not printed again at the next step.
        ShadowToast.reset()
        // The started intent is taken off the queue. For a chooser, the wrapped intent's action,
        // data and text are appended.
        shadowOf(a).nextStartedActivity?.run {
            val inner = getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
            println("started: ${component?.className ?: action} ${data ?: ""}" + (inner?.run { " of $action $data ${getStringExtra(Intent.EXTRA_TEXT) ?: ""}" } ?: ""))
        }
    }
}
