// Stand-in for ArcSoft ArcFace (com.arcsoft.face, not served; a native engine): a detected face's rectangle.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
