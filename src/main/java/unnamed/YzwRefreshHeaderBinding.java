/*
 * Inflates the yzw_refresh_header layout and holds its root and the iv_gif image view, which is
 * looked up once in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solbedor.laborxmajor.R;

/** View binding of yzw_refresh_header. */
public final class YzwRefreshHeaderBinding {
    private final View root;
    public final ImageView ivGif;

    private YzwRefreshHeaderBinding(View root) {
        this.root = root;
        this.ivGif = root.findViewById(R.id.iv_gif);
    }

    public View getRoot() {
        return root;
    }

    public static YzwRefreshHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching still gives the root its layout params
        // from that parent; attaching is then done separately by addView.
        View root = inflater.inflate(R.layout.yzw_refresh_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new YzwRefreshHeaderBinding(root);
    }
}
