/*
 * Detects an image format by matching signature bytes in the first 12 bytes of a file or array. It
 * returns a MIME string, or the octet-stream fallback for unreadable, empty or unrecognised input.
 */
package unnamed

import java.io.File

/** Image MIME type from the file's leading bytes ("application/octet-stream" if not an image). */
object ImageFileUtil {
    fun getImageType(file: File): String {
        val head = ByteArray(12)
        val n = try {
            file.inputStream().use { it.read(head) }
        } catch (e: Exception) {
            -1
        }
        return if (n <= 0) UNKNOWN else getImageType(head.copyOf(n))
    }

    fun getImageType(bytes: ByteArray): String {
        // Positions past the end read as -1, which no byte value equals, so a short array fails
        // each test instead of throwing.
        fun at(i: Int) = if (i < bytes.size) bytes[i].toInt() and 0xFF else -1
        fun ascii(i: Int, s: String) = s.indices.all { at(i + it) == s[it].code }
        return when {
            at(0) == 0xFF && at(1) == 0xD8 && at(2) == 0xFF -> "image/jpeg"
            at(0) == 0x89 && ascii(1, "PNG") -> "image/png"
            ascii(0, "GIF8") -> "image/gif"
            ascii(0, "RIFF") && ascii(8, "WEBP") -> "image/webp"
            ascii(0, "BM") -> "image/bmp"
            else -> UNKNOWN
        }
    }

    private const val UNKNOWN = "application/octet-stream"
}
