// Stand-in for the Android support library (com.android.support, not served; no Jetifier here): SmartRefreshLayout
// (io.github.scwang90, served) is built against it. The design library's collapsing app bar: SmartRefreshLayout
// listens to its offset inside a CoordinatorLayout (material is not in the build).
package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }

    public int getTotalScrollRange() {
        return 0;
    }
}
