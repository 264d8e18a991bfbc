package unnamed;

import android.graphics.Canvas;

/**
 * Draws onto the canvas a {@link CanvasRenderer} hands it.
 */
public interface CanvasDrawer {
    void draw(Canvas canvas);
}
