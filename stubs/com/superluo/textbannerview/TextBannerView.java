// Stand-in for TextBannerView (com.superluo:textbannerview, not on Maven Central): a TextView that
// shows its lines one after another, every 3 seconds while started.
package com.superluo.textbannerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends TextView {
    private final List<String> datas = new ArrayList<>();
    private int index;
    private boolean started;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!started || datas.isEmpty()) return;
            index = (index + 1) % datas.size();
            setText(datas.get(index));
            postDelayed(this, 3000);
        }
    };

    /**
     * The XML attributes reach only TextView: the library's own ones, such as its interval and
     * animation, have no effect, and the interval stays fixed at 3 seconds.
     */
    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<String> list) {
        datas.clear();
        datas.addAll(list);
        index = 0;
        setText(datas.isEmpty() ? "" : datas.get(0));
    }

    public int getDataSize() {
        return datas.size();
    }

    public boolean isStarted() {
        return started;
    }

    public void startViewAnimator() {
        if (started) return;
        started = true;
        postDelayed(next, 3000);
    }

    public void stopViewAnimator() {
        started = false;
        removeCallbacks(next);
    }
}
