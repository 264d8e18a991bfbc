/*
 * Keeps a fixed number of bitmap slots, each filled by decoding JPEG or PNG bytes or by drawing a
 * list of strokes onto a new square bitmap. setBitmapData finds a slot with allocateSlot (an empty
 * or not-ready slot), falls back to selectEvictionIndex (least recently used), then recycles the
 * old bitmap and stores the new one. indexOfKey finds a key's slot, but only while that slot is
 * ready, holds a bitmap and, with expiry on, is still within its time to live; getBitmap then
 * reads the bitmap by that index. A single Paint and Path, created on first use, are reused for
 * all stroke drawing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class BitmapCache {
    /**
     * Created on first use by drawStrokes and kept for every later drawing, so any style set on it
     * carries over between calls.
     */
    public Paint paint = null;
    public Path path = null;

    public boolean expiryEnabled = false;
    /**
     * Time to live in nanoseconds, derived from milliseconds in the constructor: 5000 ms becomes
     * 5,000,000,000 ns.
     */
    public long expiryNanos = 0;
    public CacheConfig config;

    /**
     * Static accessors take the instance explicitly; each setter returns the value it stored.
     */
    public static Paint setPaint(BitmapCache ins, Paint paint) {
        ins.paint = paint;
        return ins.paint;
    }
    public static Paint getPaint(BitmapCache ins) {
        return ins.paint;
    }
    public static Path setPath(BitmapCache ins, Path path) {
        ins.path = path;
        return ins.path;
    }
    public static Path getPath(BitmapCache ins) {
        return ins.path;
    }

    /**
     * index always equals the entry's slot position and is set once in allocateSlot; ready decides
     * whether indexOfKey may return the slot; createdNanos is written only when expiry is enabled.
     */
    public class Entry {
        public Bitmap bitmap = null;
        public String key = "";
        public boolean ready = false;
        public long lastUsedNanos = 0;
        public int index = -1;
        public long createdNanos = 0;
        public List<Stroke> strokes = null;
    }

    public final int capacity;
    public final int selectSize;
    public final Entry[] entries;
    public final Entry[] selected;

    /**
     * With capacity zero or less both arrays stay null, and since every loop runs up to capacity,
     * lookups and inserts then return -1 or null; selected is scratch space sized selectSize for
     * selectEvictionIndex.
     */
    public BitmapCache(int capac, int selectSize, boolean isExpiry, long msTtl, CacheConfig config) {
        this.capacity = capac;
        this.selectSize = selectSize;
        this.config = config;
        this.expiryEnabled = isExpiry;
        this.expiryNanos = msTtl * 1000000L;

        if (capacity > 0) {
            entries = new Entry[capacity];
            selected = new Entry[this.selectSize];
        }
        else {
            entries = null;
            selected = null;
        }
    }

    /**
     * Picks the least recently used entries, marks them as not ready and returns the index of the first one.
     */
    public int selectEvictionIndex() {
        int likeIndex = -1;

        // Clears the results of the previous call so that stale entries cannot be chosen again.
        for (int i = 0; i < selectSize; i++) {
            selected[i] = null;
        }

        // Keeps selected sorted oldest first: an older entry swaps in and the displaced one is
        // carried on to later positions. With lastUsed 30, 10, 20 and selectSize 2 this gives
        // [30], then [10, 30], then [10, 20], and 30 drops out. setBitmapData calls this only
        // after allocateSlot finds no null slot, so every entry here is non-null.
        for (int i = 0; i < capacity; i++) {
            Entry ie = entries[i];
            for (int j = 0; j < selectSize; j++) {
                if (selected[j] == null) {
                    selected[j] = ie;
                    break;
                }
                if (selected[j].lastUsedNanos > ie.lastUsedNanos) {
                    Entry te = selected[j];
                    selected[j] = ie;
                    ie = te;
                }
            }
        }

        // Every chosen entry loses ready, so lookups miss it, and the oldest index is returned;
        // the rest stay not-ready and are handed out by allocateSlot on the next inserts without
        // another scan.
        for (int j = 0; j < selectSize; j++) {
            if (selected[j] != null) {
                selected[j].ready = false;
                if (likeIndex < 0) likeIndex = selected[j].index;
            }
        }

        return likeIndex;
    }

    /**
     * The first slot whose key matches decides the result, so a stale duplicate earlier in the
     * array hides a later one. A hit refreshes lastUsedNanos, which feeds the eviction order. An
     * expired slot loses ready here, so later lookups fail fast and allocateSlot can reuse it.
     */
    public int indexOfKey( String key ) {
        if (key == null || key.equals("")) return -1;

        for (int i = 0; i < capacity; i++) {
            if (entries[i] != null && entries[i].key != null && entries[i].key.equals(key)) {
                if (!entries[i].ready) return -1;
                if (expiryEnabled) {
                    long ts = currentNanoTime();
                    if (ts - entries[i].createdNanos > expiryNanos) {
                        entries[i].ready = false;
                        return -1;
                    }
                }
                if (entries[i].bitmap == null) return -1;
                entries[i].lastUsedNanos = currentNanoTime();
                return i;
            }
        }

        return -1;
    }

    /**
     * Returns the slot index, or -1 when no input is given, no slot is available, or nothing could
     * be decoded or drawn. JPEG is decoded only when useJpg is set and jpgData is present;
     * otherwise PNG is decoded if present. Strokes, when given, replace any decoded bitmap with a
     * drawn one of config's bitmapSize.
     */
    public synchronized int setBitmapData(byte[] jpgData, byte[] pngData, boolean useJpg, List<Stroke> strokes, String key) {
        if (jpgData == null && pngData == null && strokes == null) return -1;

        int index = -1;
        OutOfMemoryError outMemError;

        try {
            index = allocateSlot();
            if (index < 0) index = selectEvictionIndex();
            if (index < 0) return -1;
            if (entries == null) return -1;

            // The slot came from allocateSlot, so its entry exists; the previous bitmap is
            // recycled to free its memory before the slot is reused.
            if (entries[index] != null && entries[index].bitmap != null && !entries[index].bitmap.isRecycled()) {
                entries[index].bitmap.recycle();
                entries[index].bitmap = null;
            }

            if (entries[index].strokes != null) {
                entries[index].strokes.clear();
                entries[index].strokes = null;
            }

            // A decode failure leaves bitmap null: an OutOfMemoryError is caught without logging,
            // other throwables are logged, and both fall through to the -1 check below.
            if (useJpg && jpgData != null) {
                try {
                    entries[index].bitmap = BitmapFactory.decodeByteArray(jpgData, 0, jpgData.length);
                } catch (OutOfMemoryError err) {
                    outMemError = err;
                }
                catch (Throwable tt) {
                    ErrorLogger.logError(tt, "BitmapManager", "setBitmapData");
                }
            }
            else if (pngData != null) {
                try {
                    entries[index].bitmap = BitmapFactory.decodeByteArray(pngData, 0, pngData.length);
                } catch (OutOfMemoryError err) {
                    outMemError = err;
                }
                catch (Throwable tt) {
                    ErrorLogger.logError(tt, "BitmapManager", "setBitmapData");
                }
            }

            if (strokes != null) {
                entries[index].bitmap = Bitmap.createBitmap(config.settings.bitmapSize, config.settings.bitmapSize, Bitmap.Config.ARGB_4444);
                drawStrokes(entries[index].bitmap, strokes);
            }

            // The entry's strokes were cleared above and are not set again, so this fails whenever
            // no bitmap was produced. The slot then stays not-ready, and allocateSlot hands it out
            // again on the next insert.
            if (entries[index].bitmap == null && entries[index].strokes == null) return -1;

            // The key and timestamps are set only after a bitmap exists; createdNanos starts the
            // expiry window.
            if (entries[index] != null) {
                entries[index].ready = true;
                entries[index].key = key;
                entries[index].lastUsedNanos = currentNanoTime();
                if (expiryEnabled) entries[index].createdNanos = currentNanoTime();
            }
        }
        catch (Throwable tt) {
            ErrorLogger.logError(tt, "BitmapManager", "setBitmapData");
            return -1;
        }

        return index;
    }

    /**
     * Checks only the bounds and the entry, not ready, so callers should pass an index just
     * returned by indexOfKey or setBitmapData.
     */
    public Bitmap getBitmap(int index) {
        if (index < 0 || index >= capacity) return null;
        if (entries[index] == null) return null;
        return entries[index].bitmap;
    }

    /**
     * Returns a newly created slot, or else the first slot that is not ready, or -1.
     */
    public int allocateSlot() {
        int selDefault = -1;

        // A null slot is filled at once, so slots fill from the left. Otherwise the first
        // not-ready slot is kept: with slots [ready, not ready, not ready], the result is 1.
        for (int i = 0; i < capacity; i++) {
            if (entries[i] == null) {
                entries[i] = new Entry();
                entries[i].index = i;
                return i;
            }
            else if (!entries[i].ready) {
                if (selDefault < 0) selDefault = i;
            }
        }

        return selDefault;
    }

    /**
     * Frees only the bitmaps: keys and ready flags stay as they are, and indexOfKey then misses
     * these slots through its null bitmap check.
     */
    public void recycleAll() {
        for (int i = 0; i < capacity; i++) {
            if (entries[i] != null) {
                if (entries[i].bitmap != null) {
                    if ( !entries[i].bitmap.isRecycled()) entries[i].bitmap.recycle();
                    entries[i].bitmap = null;
                }
            }
        }
    }

    private long currentNanoTime() {
        long ct = System.nanoTime();
        return ct;
    }

    /**
     * Each non-null stroke is drawn as one polyline 3 pixels wide. Color codes 1, 2 and 3 pick
     * fixed colors, and any other code keeps the color left on the shared paint. Null points are
     * skipped, the first remaining point starts the path, and the path is reset after each stroke
     * so strokes do not pile up.
     */
    private void drawStrokes(Bitmap bitmap, final List<Stroke> strokes) {
        CanvasDrawer canvasDrawer = new CanvasDrawer() {
            @Override
            public void draw(Canvas canvas) {
                if ( getPaint(BitmapCache.this) == null) {
                    setPaint(BitmapCache.this,  new Paint());
                    getPaint(BitmapCache.this).setStyle(Paint.Style.STROKE);
                    getPaint(BitmapCache.this).setDither(true);
                    getPaint(BitmapCache.this).setAntiAlias(true);
                    getPaint(BitmapCache.this).setStrokeJoin( Paint.Join.ROUND);
                    getPaint(BitmapCache.this).setStrokeCap( Paint.Cap.ROUND);
                }

                if ( getPath(BitmapCache.this) == null) setPath(BitmapCache.this,  new Path());

                int nStrokes = strokes.size();
                for (int i = 0; i < nStrokes; i++) {
                    Stroke stroke = strokes.get(i);
                    if (stroke != null) {
                        getPaint(BitmapCache.this).setStrokeWidth(3f);
                        int deviceCode = stroke.getColorType();
                        if (deviceCode == 1) getPaint(BitmapCache.this).setColor(0xffff0000);
                        else if (deviceCode == 2) getPaint(BitmapCache.this).setColor(0xffffff00);
                        else if (deviceCode == 3) getPaint(BitmapCache.this).setColor(0xff00ff00);

                        List<PointF> pts = stroke.getPoints();
                        int nPoints = pts.size();

                        boolean isFirstPt = true;
                        for (int j = 0; j < nPoints; j++) {
                            PointF pt = pts.get(j);
                            if (pt == null) continue;
                            if (isFirstPt) {
                                isFirstPt = false;
                                getPath(BitmapCache.this).moveTo(pt.x, pt.y);
                            } else {
                                getPath(BitmapCache.this).lineTo(pt.x, pt.y);
                            }
                        }

                        canvas.drawPath( getPath(BitmapCache.this),  getPaint(BitmapCache.this));
                        getPath(BitmapCache.this).reset();
                    }
                }
            }
        };

        // The drawer is handed to a renderer bound to the target bitmap, which supplies the canvas
        // it draws on.
        CanvasRenderer canvasRenderer = new CanvasRenderer(null);
        canvasRenderer.setBitmap(bitmap);
        canvasRenderer.draw(canvasDrawer);
    }
}
