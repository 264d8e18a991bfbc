// Stand-in for SVGAPlayer-Android's SVGAImageView (not on Maven Central): an ImageView whose
// startAnimation() only records that the animation runs; no SVGA file is played.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private boolean animating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        animating = true;
    }

    public boolean isAnimating() {
        return animating;
    }
}
