// Stand-in for the Android support library (com.android.support, not served; no Jetifier here): SmartRefreshLayout
// (io.github.scwang90, served) is built against it. Asked with instanceof.
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
    public ViewPager(Context context) {
        super(context);
    }
}
