/*
 * Holds one shared React Native host for the app. create loads the native libraries, builds a
 * ReactInstanceManager from the bundled asset with the library packages plus the NativeCallRN
 * package, starts it in a new ReactRootView, and stores both in public fields. The activity's
 * lifecycle, back, key and permission callbacks are forwarded to that instance, each behind a null
 * check, so calls made before create or after onDestroy do nothing. nativeCallRn reaches the JS
 * side through the NativeCallRN module of the current React context. Permission requests and
 * results pass through the shared handler as queued messages, and the pending listener stays in a
 * field until it reports that it handled a result.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import cn.solbedor.laborxmajor.rn.NativeCallRNModule;
import cn.solbedor.mobile.tecent.huiyan.TencentFaceModule;
import cn.solbedor.mobile.tecent.huiyan.TencentWillModule;
import cn.solbedor.mobile.umeng.UmengModule;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.dalrerio.appadapter.AppAdapterModule;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.soloader.SoLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ReactNativeManager {
    /**
     * volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a reference to a partly constructed object.
     */
    public static volatile ReactNativeManager instance;
    /**
     * Set by create and nulled by onDestroy; every forwarding method checks it before use.
     */
    public ReactInstanceManager reactInstance;
    public ReactRootView rootView;
    /**
     * Kept from requestPermissions until a result that the listener reports as handled.
     */
    public PermissionListener permissionCallback;
    /**
     * Shared by the permission request and result paths; onDestroy and onRequestPermissionsResult
     * remove all of its pending messages.
     */
    public final Handler handler = new MessageHandler();

    private ReactNativeManager() {

    }

    /**
     * 获取单例的{@link ReactNativeManager}对象
     *
     * @return {@link ReactNativeManager}单例对象
     */
    public static ReactNativeManager getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // stops two threads that both saw null from each building one.
        if (null == instance) {
            synchronized (ReactNativeManager.class) {
                if (null == instance) {
                    instance = new ReactNativeManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取React Native主模块名
     *
     * @return React Native主模块名
     */
    private String getModuleName() {
        return "LaborxMajorApp";
    }

    /**
     * 获取JS主模块入口路径
     *
     * @return JS主模块入口路径
     */
    private String getJSMainModulePath() {
        return "index";
    }

    /**
     * 获取React Native的启动捆绑资源名
     *
     * @return React Native的启动捆绑资源名
     */
    private String geBundleAssetName() {
        return "index.android.bundle";
    }

    /**
     * 获取React Native的额外属性
     *
     * @return React Native的额外属性
     */
    private Bundle getInitialProperties() {
        return null;
    }

    private JSIModulePackage getJSIModulesPackage() {
        return null;
    }

    /**
     * 获取React Native包管理
     *
     * @param activity {@link Activity}
     * @return {@link ReactPackage}集合
     */
    private List<ReactPackage> getReactPackages(Activity activity) {
        // The loader's constructor ignores the application it is given.
        final ReactPackageLoader loader = new ReactPackageLoader(activity.getApplication());
        // getPackages returns a fresh ArrayList, so the add below is allowed; a bare Arrays.asList
        // list would throw on add.
        final List<ReactPackage> packages = loader.getPackages();
        packages.add(new NativeModulePackage());
        return packages;
    }

    /**
     * 创建{@code ContentView}
     *
     * @param activity 要创建{@code ContentView}的{@link Activity}对象
     * @return {@link ReactRootView}
     */
    public ReactRootView create(Activity activity) {
        // Native libraries must be loaded before the root view or the instance manager is built.
        SoLoader.init(activity, false);
        rootView = new ReactRootView(activity);
        // Developer support is off, so the JS comes only from the asset bundle, and the instance
        // starts in the RESUMED state.
        reactInstance = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setBundleAssetName(geBundleAssetName())
                .setJSMainModulePath(getJSMainModulePath())
                .setJSIModulesPackage(getJSIModulesPackage())
                .addPackages(getReactPackages(activity))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .build();

        // The module name must match the component that the JS bundle registers; the initial
        // properties are null.
        rootView.startReactApplication(reactInstance, getModuleName(), getInitialProperties());
        return rootView;
    }

    /**
     * Returns silently when there is no instance, the JS context is not created yet, or the module
     * is not registered; in those cases this method never invokes the callback.
     */
    public void nativeCallRn(String method, String jsonParams, WebViewBridge.JsCallback callback) {
        if (null != reactInstance) {
            final ReactContext currentReactContext = reactInstance.getCurrentReactContext();
            if (null == currentReactContext) {// 如果为null，则直接返回
                return;
            }
            final NativeCallRNModule nativeModule = currentReactContext.getNativeModule(NativeCallRNModule.class);
            if (null != nativeModule) {
                nativeModule.nativeCallRn(method, jsonParams, callback);
            }
        }
    }

    /**
     * 处理{@link KeyEvent#KEYCODE_BACK}键
     *
     * @return 如果处理成功，则返回{@code true}，如果处理失败则返回{@code false}
     */
    public boolean onBackPressed() {
        if (null != reactInstance) {
            // Returns true whenever an instance exists, whether or not JS handles the press; it
            // returns false only before create or after onDestroy.
            reactInstance.onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * 销毁
     *
     * @param activity {@link Activity}
     */
    public void onDestroy(Activity activity) {
        // The instance is told that the host is gone while it and the root view still exist; the
        // view is then unmounted before the instance is destroyed.
        if (null != reactInstance && activity != null) {
            reactInstance.onHostDestroy(activity);
        }
        if (null != rootView) {
            rootView.unmountReactApplication();
            rootView = null;
        }
        if (null != reactInstance) {
            reactInstance.destroy();
            reactInstance = null;
        }
        // Drops any queued permission message so that none is handled after teardown.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 按键弹起事件
     *
     * @param keyCode 所按键代码
     * @return 如果处理成功，则返回{@code true}，如果处理失败则返回{@code false}
     */
    public boolean onKeyUp(int keyCode) {
        // Only the menu key opens the dev options dialog; every other key returns false, leaving
        // it to the activity.
        if (null != reactInstance && keyCode == KeyEvent.KEYCODE_MENU) {
            reactInstance.showDevOptionsDialog();
            return true;
        }
        return false;
    }

    /**
     * 暂停
     *
     * @param activity {@link Activity}
     */
    public void onPause(Activity activity) {
        if (null != reactInstance && activity != null) {
            reactInstance.onHostPause(activity);
        }
    }

    /**
     * 权限请求结果处理
     *
     * @param requestCode  请求时指定的请求码
     * @param permissions  权限正确名字
     * @param grantResults 权限申请结果值
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Clears a request message that may still be waiting out its 300 ms delay before message 2
        // is sent.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(2);
        // The listener is dropped only when it returns true; if it returns false, it stays for a
        // later result.
        if (permissionCallback != null && permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            permissionCallback = null;
        }
    }

    /**
     * 恢复
     *
     * @param activity {@link Activity}
     */
    public void onResume(Activity activity, DefaultHardwareBackBtnHandler callbacks) {
        if (null != reactInstance && activity != null) {
            reactInstance.onHostResume(activity, callbacks);
        }
    }

    /**
     * 请求权限
     *
     * @param permissions        要请求的权限集合
     * @param permissionCallback 权限结果回调
     */
    public void requestPermissions(String[] permissions, PermissionListener permissionCallback) {
        // 保存权限回调应答Listener对象
        this.permissionCallback = permissionCallback;
        // A second request within 300 ms replaces permissionCallback, but both delayed messages
        // stay queued.
        final Message message = Message.obtain();
        message.what = 1;
        message.obj = PermissionParser.parsePermissions(permissions);
        handler.sendMessageDelayed(message, 300);
    }

    /**
     * The packages the app links in, as React Native's PackageList: the main package and the modules of the
     * libraries (TencentFace, TencentWill, Umeng, AppAdapter).
     */
    static class ReactPackageLoader {
        /**
         * The application argument is not stored or used.
         */
        ReactPackageLoader(Application application) {
        }

        List<ReactPackage> getPackages() {
            // The list is wrapped in an ArrayList so that callers can add packages to it.
            return new ArrayList<>(Arrays.asList(new MainReactPackage(), new ReactPackage() {
                @Override
                public List<NativeModule> createNativeModules(ReactApplicationContext context) {
                    // Each call builds new module objects bound to the given context.
                    return Arrays.asList(new TencentFaceModule(context), new TencentWillModule(context),
                            new UmengModule(context), new AppAdapterModule(context));
                }

                @Override
                public List<ViewManager> createViewManagers(ReactApplicationContext context) {
                    return Collections.emptyList();
                }
            }));
        }
    }

    /**
     * The app's own module, NativeCallRN, through which native code calls the JS side.
     */
    static class NativeModulePackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext context) {
            // This is the module that nativeCallRn looks up by class in the current React context.
            return Collections.singletonList(new NativeCallRNModule(context));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext context) {
            return Collections.emptyList();
        }
    }
}
