package unnamed;

/**
 * Settings of a {@link BitmapCache}: settings.bitmapSize is the side of the square bitmap strokes are drawn on.
 */
public class CacheConfig {
    public final Settings settings = new Settings();

    public static class Settings {
        public int bitmapSize;
    }
}
