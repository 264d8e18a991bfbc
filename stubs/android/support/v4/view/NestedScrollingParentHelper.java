// Stand-in for the Android support library (com.android.support, not served; no Jetifier here): SmartRefreshLayout
// (io.github.scwang90, served) is built against it. The androidx helper of the same name.
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {
    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
