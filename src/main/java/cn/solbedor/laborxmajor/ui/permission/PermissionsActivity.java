/*
 * Permission step before login. It records in SpStore that the app reached this step, then waits
 * for the confirm click from its view model. On that click it asks for storage or media, location,
 * camera and phone-state permissions in one request. Whatever the user answers, the result calls
 * startLoginActivity, so a denial does not block progress. Pressing back closes every activity.
 */
package cn.solbedor.laborxmajor.ui.permission;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;

import cn.solbedor.laborxmajor.R;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseActivity;

import unnamed.PermissionsBinding;
import io.reactivex.functions.Consumer;
import androidx.lifecycle.Observer;
import unnamed.SpStore;
import unnamed.AppManager;

public class PermissionsActivity extends BaseActivity<PermissionsBinding, PermissionsViewModel> {

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_permissions;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    @Override
    public void initData() {
        super.initData();
        // Writes the string "permission" under this key every time the screen initializes.
        SpStore.getInstance().put("SPActivityIndexStatus_140", "permission");
    }

    @Override
    public void initViewObservable() {
        // Each confirm click starts a new permission request; the emitted value is not used.
        viewModel.permissionGranted.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                requestYzwPermissions();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, and finishing all activities afterwards leaves
        // no screen behind it.
        AppManager.getAppManager().finishAllActivity();
    }

    private void requestYzwPermissions() {
        List<String> permList = new ArrayList<>();
        // API 34 adds partial media access on top of the image and video permissions, API 33 uses
        // only the image and video permissions, and older levels use the legacy storage pair. With
        // the four permissions added below, the request holds 7 entries on API 34 and 6 on all
        // other levels.
        if (Build.VERSION.SDK_INT >= 34) {
            permList.add(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            permList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else if (Build.VERSION.SDK_INT >= 33) {
            permList.add(Manifest.permission.READ_MEDIA_IMAGES);
            permList.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permList.add(Manifest.permission.CAMERA);
        permList.add(Manifest.permission.READ_PHONE_STATE);
        // RxPermissions emits one Boolean that is true only if every permission was granted. The
        // consumer ignores it and always moves on.
        new RxPermissions(this)
            .request(permList.toArray(new String[0]))
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    viewModel.startLoginActivity();
                }
            });
    }

}
