package unnamed;

import java.io.File;

/**
 * Orders spans by key, then by position. Length, file and timestamp are ignored, so two spans with
 * the same key and position compare equal.
 */
public class CacheSpan implements Comparable<CacheSpan> {

    /**
     * The cache key that uniquely identifies the original stream.
     */
    public final String key;
    /**
     * The position of the {@link CacheSpan} in the reconstructed stream.
     */
    public final long position;
    /**
     * The length of the {@link CacheSpan}, or -1 if it is open-ended.
     */
    public final long length;
    /**
     * Whether the {@link CacheSpan} is cached.
     */
    public final boolean cached;
    /**
     * The file corresponding to this {@link CacheSpan}, or null if {@link #isHoleSpan()} is true.
     */
    public final File file;
    /**
     * The last access timestamp.
     */
    public final long lastTouchTimestamp;

    /**
     * Creates a hole CacheSpan.
     */
    public CacheSpan(String key, long position, long length) {
        // Holes get Long.MIN_VALUE + 1 as their timestamp.
        this(key, position, length, -9223372036854775807L, /* file= */ null);
    }

    /**
     * Creates a CacheSpan.
     */
    public CacheSpan(String key, long position, long length, long lastTouchTimestamp, File file) {
        this.key = key;
        this.position = position;
        this.length = length;
        // A span with no file is a hole.
        this.cached = file != null;
        this.file = file;
        this.lastTouchTimestamp = lastTouchTimestamp;
    }

    /** Returns whether the {@link CacheSpan} is a hole. */
    public boolean isHoleSpan() {
        return !cached;
    }

    /** Returns whether the {@link CacheSpan} is open-ended. */
    public boolean isOpenEnded() {
        return length == -1L;
    }

    @Override
    public int compareTo(CacheSpan another) {
        if (!this.key.equals(another.key)) {
            return this.key.compareTo(another.key);
        }
        long startOffsetDiff = this.position - another.position;
        // Returns only the sign of the difference, because casting a long difference to int could
        // lose its sign.
        return startOffsetDiff == 0 ? 0 : ((startOffsetDiff < 0) ? -1 : 1);
    }

    @Override
    public String toString() {
        return "[" + position + ", " + length + "]";
    }

}
