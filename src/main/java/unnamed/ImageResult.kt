/*
 * Holds a picked image's Uri plus string and boolean extras in a Bundle filled through the
 * Builder. ResultParser builds one with no extras and uses Uri.EMPTY when the Uri is null.
 */
package unnamed

import android.net.Uri
import android.os.Bundle

/** One picked or captured image: its Uri and the extras the picker added (e.g. `ocr_user_id`). */
class ImageResult private constructor(val uri: Uri, private val extras: Bundle) {
    /**
     * A key stored with a null string also yields the default, because getString returns null in
     * that case.
     */
    fun getStringExtra(key: String, defaultValue: String): String = extras.getString(key) ?: defaultValue

    fun getBooleanExtra(key: String, defaultValue: Boolean): Boolean = extras.getBoolean(key, defaultValue)

    class Builder(private val uri: Uri) {
        private val extras = Bundle()

        fun putStringExtra(key: String, value: String?) = apply { extras.putString(key, value) }

        fun putBooleanExtra(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }

        fun build() = ImageResult(uri, extras)
    }
}

object ResultParser {
    fun parseResultNoExtraData(uri: Uri?): ImageResult = ImageResult.Builder(uri ?: Uri.EMPTY).build()
}
