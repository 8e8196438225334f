package stub.engine

import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.client.j2se.MatrixToImageWriter
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/** Points the camera stand-in at a new image of [text] as a barcode of [format]. */
fun cameraShows(text: String, format: BarcodeFormat = BarcodeFormat.PDF_417) {
    val file = File.createTempFile("barcode", ".png").apply { deleteOnExit() }
    MatrixToImageWriter.writeToPath(MultiFormatWriter().encode(text, format, 600, 300), "png", file.toPath())
    // Set only once the image file is fully written.
    System.setProperty(ImageCamera.IMAGE, file.path)
}

/** Runs the main looper (and lets other threads post to it) until [done] holds, or fails. */
fun <T> idleUntil(done: () -> T?): T {
    // Gives up after 50 rounds: 5 s of looper time (50 × 100 ms) and about 1 s of sleep.
    repeat(50) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        done()?.let { return it }
        Thread.sleep(20)
    }
    throw AssertionError("condition not met")
}
