package unnamed;

import android.graphics.PointF;

import java.util.List;

/**
 * One pen stroke drawn by {@link BitmapCache}: its colour code (1 red, 2 yellow, 3 green) and its points in order.
 */
public class Stroke {
    private final int colorType;
    private final List<PointF> points;

    public Stroke(int colorType, List<PointF> points) {
        this.colorType = colorType;
        this.points = points;
    }

    public int getColorType() {
        return colorType;
    }

    public List<PointF> getPoints() {
        return points;
    }
}
