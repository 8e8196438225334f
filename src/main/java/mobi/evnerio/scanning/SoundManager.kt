package mobi.evnerio.scanning

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import mobi.evnerio.R

/** The scan beep: [soundPool] and the sound loaded into it. */
class SoundManager(context: Context) {
    /**
     * With one stream, a new beep cuts off the one still playing.
     */
    val soundPool = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    /**
     * Loading is asynchronous, and playing the id before it has loaded gives no sound.
     */
    val beepSoundId = soundPool.load(context, R.raw.beep, 1)
}
