// Stand-in for the Android support library (com.android.support, not served; no Jetifier here): SmartRefreshLayout
// (io.github.scwang90, served) is built against it. The androidx view of the same name.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerView(Context context) {
        super(context);
    }
}
