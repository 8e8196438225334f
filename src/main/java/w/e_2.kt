package w

import android.content.Context
import android.media.AudioManager
import android.media.SoundPool
import mobi.evnerio.R

/** The scan beep: [b] is its SoundPool, [c] the loaded sound. */
class e_2<T : Context>(context: T) {
    val b: Any = SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    val c = (b as SoundPool).load(context, R.raw.beep, 1)
}
