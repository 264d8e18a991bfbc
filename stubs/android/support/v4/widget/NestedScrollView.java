// Stand-in for the Android support library (com.android.support, not served; no Jetifier here): SmartRefreshLayout
// (io.github.scwang90, served) is built against it. The androidx view of the same name.
package android.support.v4.widget;

import android.content.Context;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    public NestedScrollView(Context context) {
        super(context);
    }
}
