// Stand-in for AGLFramework (com.aglframework.smzh, not served; an OpenGL camera-preview library, obfuscated names kept). The preview view: it keeps
// the filter and renderer source it is given (no GL here), and capture() hands over a Bitmap of what it shows.
package com.aglframework.smzh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AGLView extends FrameLayout {
    private c filter;
    private Object rendererSource;

    public AGLView(Context context) {
        super(context);
    }

    public AGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFilter(c filter) {
        this.filter = filter;
    }

    public void setRendererSource(Object source) {
        this.rendererSource = source;
    }

    public void requestRender() {
        invalidate();
    }

    public void clear() {
        rendererSource = null;
        filter = null;
    }

    public void capture(b listener) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        listener.a(bitmap);
    }

    /** The capture callback (obfuscated name kept). */
    public interface b {
        void a(Bitmap bitmap);
    }
}
