package unnamed;

import android.graphics.Color;
import com.google.android.exoplayer2.util.Util;

public final class CssColorUtils {

  private CssColorUtils() {}

  /** Builds a CSS selector matching every element with a class, and all its descendants. */
  public static String cssAllClassDescendantsSelector(String className) {
    // For "btn" this gives ".btn,.btn *".
    return "." + className + ",." + className + " *";
  }

  /** Converts ARGB_8888 int to a CSS rgba(r,g,b,a) string. */
  public static String toCssRgba(int argb) {
    // Alpha is scaled to 0..1 with three decimals; 0x80FF0000 gives rgba(255,0,0,0.502).
    return Util.formatInvariant(
        "rgba(%d,%d,%d,%.3f)",
        Color.red(argb), Color.green(argb), Color.blue(argb), Color.alpha(argb) / 255.0);
  }
}
