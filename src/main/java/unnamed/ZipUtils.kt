/*
 * Reads the archive in 512-byte blocks. Each header block gives a name, an octal size and a type
 * byte, and the entry's data follows, padded to a whole block. Every entry name is resolved
 * against the canonical destination and rejected if the result lies outside it. The private
 * helpers read NUL-ended header fields and read or skip exact byte counts.
 */
package unnamed

import java.io.File
import java.io.IOException

/** Unpacks the front-end bundle, a plain (ustar) tar archive. */
object ZipUtils {
    @Throws(IOException::class)
    fun decompress(tarPath: String, destDir: String) {
        val root = File(destDir).canonicalFile
        File(tarPath).inputStream().buffered().use { input ->
            val header = ByteArray(512)
            var longName: String? = null
            while (input.readFully(header)) {
                // An all-zero block marks the end of the archive; a stream that ends before a full
                // header also ends the loop, without an error.
                if (header.all { it.toInt() == 0 }) break
                // A long name held from a preceding 'L' entry wins. Otherwise the ustar prefix
                // field, when set, is joined to the name field with a slash.
                val name = longName ?: (field(header, 345, 155).let { if (it.isEmpty()) "" else "$it/" } + field(header, 0, 100))
                longName = null
                val size = field(header, 124, 12).trim().ifEmpty { "0" }.toLong(8)
                val type = header[156].toInt().toChar()
                // Data is padded to whole blocks: a size of 1000 gives (1000+511)/512*512 = 1024
                // bytes to consume.
                val padded = (size + 511) / 512 * 512
                if (type == 'L') {
                    val data = ByteArray(padded.toInt())
                    if (!input.readFully(data)) throw IOException("truncated tar: $tarPath")
                    longName = String(data, 0, size.toInt(), Charsets.UTF_8).trimEnd('\u0000')
                    continue
                }
                val out = File(root, name).canonicalFile
                if (!out.toPath().startsWith(root.toPath())) throw IOException("tar entry outside $destDir: $name")
                when (type) {
                    '5' -> out.mkdirs()
                    '0', '\u0000' -> {
                        out.parentFile?.mkdirs()
                        out.outputStream().use { os ->
                            var left = size
                            val buf = ByteArray(8192)
                            while (left > 0) {
                                val n = input.read(buf, 0, minOf(buf.size.toLong(), left).toInt())
                                if (n < 0) throw IOException("truncated tar: $tarPath")
                                os.write(buf, 0, n)
                                left -= n
                            }
                        }
                        input.skipFully(padded - size)
                        continue
                    }
                }
                input.skipFully(padded)
            }
        }
    }

    private fun field(header: ByteArray, offset: Int, length: Int): String {
        var end = offset
        while (end < offset + length && header[end].toInt() != 0) end++
        return String(header, offset, end - offset, Charsets.UTF_8)
    }

    private fun java.io.InputStream.readFully(buf: ByteArray): Boolean {
        var read = 0
        while (read < buf.size) {
            val n = read(buf, read, buf.size - read)
            if (n < 0) return false
            read += n
        }
        return true
    }

    private fun java.io.InputStream.skipFully(count: Long) {
        var left = count
        while (left > 0) {
            val n = skip(left)
            // skip may return 0 without being at the end, so one byte is read to tell a stalled
            // skip from the end of the stream.
            if (n <= 0) {
                if (read() < 0) throw IOException("truncated tar")
                left--
            } else left -= n
        }
    }
}
