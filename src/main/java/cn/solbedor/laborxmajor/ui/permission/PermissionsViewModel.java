/*
 * Backs the permission screen: the confirm command fires permissionGranted, the activity answers
 * it by requesting permissions, and startLoginActivity then ends the flow.
 */
package cn.solbedor.laborxmajor.ui.permission;

import android.app.Application;

import cn.solbedor.laborxmajor.utils.LoginManager;

import me.goldze.mvvmhabit.base.BaseViewModel;

import unnamed.SingleLiveEvent;
import unnamed.BindingAction;
import unnamed.BindingCommand;
import unnamed.BaseModel;

public class PermissionsViewModel extends BaseViewModel {

    public SingleLiveEvent<Boolean> permissionGranted = new SingleLiveEvent<>();

    public PermissionsViewModel(Application application) {
        super(application);
    }

    public PermissionsViewModel(Application application, BaseModel model) {
        super(application, model);
    }

    public void startLoginActivity() {
        // Calls LoginManager.logout with two null arguments, then finishes this screen; no login
        // screen is started directly here.
        LoginManager.INSTANCE.logout(null, null);
        finish();
    }

    public BindingCommand confirmClick = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            // Only a signal; the activity's observer ignores the value.
            permissionGranted.call();
        }
    });
}
