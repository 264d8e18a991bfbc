// Stand-in for SVGAPlayer-Android's SVGAImageView (not on Maven Central): an ImageView whose
// startAnimation() plays nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
    }
}
