package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Runs a {@link CanvasDrawer} on a canvas over its bitmap; with no bitmap nothing is drawn.
 */
public class CanvasRenderer {
    private Bitmap bitmap;

    public CanvasRenderer(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void draw(CanvasDrawer drawer) {
        if (bitmap == null) return;
        drawer.draw(new Canvas(bitmap));
    }
}
