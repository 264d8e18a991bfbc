/*
 * Binding for the permissions screen: it finds the confirm view once and, when the view model is
 * set, makes a click run its confirmClick command.
 */
package unnamed;

import android.view.View;

import cn.solbedor.laborxmajor.R;
import cn.solbedor.laborxmajor.ui.permission.PermissionsViewModel;

/**
 * Binding of activity_permissions: the confirm button runs the view model's confirmClick.
 */
public final class PermissionsBinding {
    private final View root;
    public final View tvConfirm;

    private PermissionsBinding(View root) {
        this.root = root;
        tvConfirm = root.findViewById(R.id.tv_confirm);
    }

    public static PermissionsBinding bind(View root) {
        return new PermissionsBinding(root);
    }

    public View getRoot() {
        return root;
    }

    public boolean setVariable(int variableId, Object value) {
        // Each call, whatever its id, re-wires the click to the given view model's command and
        // returns true.
        BindingCommand<?> confirmClick = ((PermissionsViewModel) value).confirmClick;
        tvConfirm.setOnClickListener(v -> confirmClick.execute());
        return true;
    }
}
