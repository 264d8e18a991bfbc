/*
 * Iterates over the entries of the HttpCache's disk cache and yields the first UTF-8 line of each
 * entry's stream 0. Entries whose line cannot be read are skipped.
 */
package unnamed;

import com.tencent.cloud.huiyansdkface.okio.BufferedSource;
import com.tencent.cloud.huiyansdkface.okio.Okio;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SnapshotLineIterator implements Iterator<String> {

    public HttpCache cache;
    // 快照
    public Iterator<DiskCache.Snapshot> snapshots;
    public boolean canRemove;
    public String nextLine;

    public SnapshotLineIterator(HttpCache cache) throws IOException {
        this.cache = cache;
        this.snapshots =  cache.diskCache.snapshots();
    }

    public boolean hasNext() {
        if (nextLine != null) {
            return true;
        }
        // hasNext moves the snapshot iterator forward, so a remove after it could delete a
        // different entry; clearing canRemove forbids that.
        canRemove = false;
        while (snapshots.hasNext()) {
            DiskCache.Snapshot snapshot = snapshots.next();
            try {
                BufferedSource source = Okio.buffer(snapshot.getSource(0));
                nextLine = source.readUtf8LineStrict();
                return true;
            } catch (IOException ignored) {
                // 如果无法读取其元数据，请跳过条目
            } finally {
                // Each snapshot is closed whether or not its line was read, since only the string
                // is kept.
                snapshot.close();
            }
        }
        return false;
    }

    public String next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        String result = nextLine;
        nextLine = null;
        canRemove = true;
        return result;
    }

    public void remove() {
        if (!canRemove) throw new IllegalStateException("remove() before next()");
        snapshots.remove();
    }
}
