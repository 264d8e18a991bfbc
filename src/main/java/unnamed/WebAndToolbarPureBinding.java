/*
 * Wraps the root view inflated from the web_and_toolbar_pure layout; the constructor is private,
 * so instances come only from inflate, which passes parent and attachToParent straight to the
 * inflater.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.solbedor.laborxmajor.R;

/** View binding of web_and_toolbar_pure. */
public final class WebAndToolbarPureBinding {
    private final View root;

    private WebAndToolbarPureBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public static WebAndToolbarPureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new WebAndToolbarPureBinding(inflater.inflate(R.layout.web_and_toolbar_pure, parent, attachToParent));
    }
}
