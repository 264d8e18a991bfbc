package unnamed

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

object SoundUtils {
    /** Plays a raw sound once and frees the player when it ends. */
    fun ring(context: Context, @RawRes rawId: Int) {
        val player = MediaPlayer.create(context, rawId) ?: return
        player.setOnCompletionListener { it.release() }
        player.start()
    }
}

typealias SoundPlayer = SoundUtils
