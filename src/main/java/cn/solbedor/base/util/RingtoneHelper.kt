package cn.solbedor.base.util

import android.media.AudioAttributes
import android.media.Ringtone
import androidx.media.AudioAttributesCompat

object RingtoneHelper {
    /** Plays the ringtone with the given attributes (usage, content type, stream). */
    fun setAudioAttributesCompat(ringtone: Ringtone, attributes: AudioAttributesCompat) {
        (attributes.unwrap() as? AudioAttributes)?.let { ringtone.audioAttributes = it }
    }
}
