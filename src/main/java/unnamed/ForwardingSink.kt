/*
 * Serves as a base for sink wrappers: a subclass overrides only the calls it wants to observe or
 * alter, and the rest, including timeout and close, reach the wrapped sink unchanged.
 */
package unnamed

import java.io.IOException
import okio.Buffer
import unnamed.Sink
import okio.Timeout

/**
 * A [Sink] that forwards every call to [delegate].
 */
abstract class ForwardingSink(private val delegate: Sink) : Sink {

    fun _deprecated_delegate(): Sink {
        return delegate
    }

    fun delegate(): Sink {
        return delegate
    }


    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    /**
     * Yields the subclass name around the delegate's text, for example CountingSink(FileSink).
     */
    override fun toString(): String {
        return javaClass.simpleName + "(" + delegate.toString() + ")"
    }
}
