/*
 * Describes a closeable, flushable destination whose write takes a Buffer and a byte count, whose
 * I/O calls may throw IOException, and which also returns a Timeout.
 */
package unnamed

import java.io.Closeable
import java.io.Flushable
import java.io.IOException
import okio.Buffer
import okio.Timeout

interface Sink : Closeable, Flushable {
    @Throws(IOException::class)
    override fun close()
    @Throws(IOException::class)
    override fun flush()

    fun timeout(): Timeout
    @Throws(IOException::class)
    fun write(source: Buffer, byteCount: Long)
}
