// Stand-in for React Native's ReactInstanceManager (react-android 0.71.11 is served, but its instance runs the JS
// bundle on a native engine, Hermes/JSC with CatalystInstanceImpl, which cannot load here). It makes the served
// ReactApplicationContext with the packages' native modules (TurboReactPackage modules are made lazily on a JS
// require: none here) on a bridge without JS: calls to JS modules are kept in jsCalls ({interface, method, args});
// the JS and native-module queues are the UI thread; back goes to the default handler, as when no JS handler takes it.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.queue.MessageQueueThread;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.bridge.queue.MessageQueueThreadSpec;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactInstanceManager {
    public final List<Object[]> jsCalls = new ArrayList<>();
    private final Application application;
    private final List<ReactPackage> packages;
    private final Map<Class<?>, NativeModule> modules = new LinkedHashMap<>();
    private Activity activity;
    private LifecycleState state;
    private DefaultHardwareBackBtnHandler backHandler;
    private ReactApplicationContext context;

    ReactInstanceManager(Application application, Activity activity, List<ReactPackage> packages, LifecycleState state) {
        this.application = application;
        this.activity = activity;
        this.packages = packages;
        this.state = state;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public ReactContext getCurrentReactContext() {
        return context;
    }

    /**
     * Builds the context at once on the calling thread, so it is ready on return; React Native
     * builds it on a background thread and reports it to listeners later.
     */
    public void createReactContextInBackground() {
        if (context != null) return;
        ReactApplicationContext c = new ReactApplicationContext(application);
        for (ReactPackage p : packages) {
            if (p instanceof TurboReactPackage) continue;
            for (NativeModule m : p.createNativeModules(c)) modules.put(m.getClass(), m);
        }
        MessageQueueThread ui = MessageQueueThreadImpl.create(MessageQueueThreadSpec.mainThreadSpec(), e -> {
            throw new RuntimeException(e);
        });
        ReactQueueConfiguration queues = proxy(ReactQueueConfiguration.class, (name, args) -> name.equals("destroy") ? null : ui);
        c.initializeWithInstance(proxy(CatalystInstance.class, (name, args) -> {
            switch (name) {
                case "getReactQueueConfiguration": return queues;
                case "getJSModule": return proxy((Class<?>) args[0], (method, a) -> jsCalls.add(new Object[]{args[0], method, a}));
                case "getNativeModule":
                    if (args[0] instanceof Class) return modules.get(args[0]);
                    for (NativeModule m : modules.values()) if (m.getName().equals(args[0])) return m;
                    return null;
                case "hasNativeModule": return modules.containsKey(args[0]);
                case "getNativeModules": return modules.values();
                default: return null;
            }
        }));
        for (NativeModule m : modules.values()) m.initialize();
        context = c;
        if (activity != null && state == LifecycleState.RESUMED) c.onHostResume(activity);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler backHandler) {
        this.activity = activity;
        this.backHandler = backHandler;
        state = LifecycleState.RESUMED;
        if (context != null) context.onHostResume(activity);
    }

    public void onHostPause(Activity activity) {
        state = LifecycleState.BEFORE_RESUME;
        if (context != null) context.onHostPause();
    }

    public void onHostDestroy(Activity activity) {
        if (activity != this.activity) return;
        this.activity = null;
        backHandler = null;
        state = LifecycleState.BEFORE_CREATE;
        if (context != null) context.onHostDestroy();
    }

    public void destroy() {
        if (context != null) context.destroy();
        context = null;
        modules.clear();
    }

    /**
     * Always goes to the default handler; React Native first sends the press to JS when a context
     * exists.
     */
    public void onBackPressed() {
        if (backHandler != null) backHandler.invokeDefaultOnBackPressed();
    }

    /**
     * Empty; React Native shows its developer menu when developer support is on.
     */
    public void showDevOptionsDialog() {
    }

    interface Handler {
        Object call(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Handler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
            Object r = handler.call(m.getName(), args);
            return m.getReturnType() == boolean.class ? Boolean.TRUE.equals(r) : m.getReturnType() == void.class ? null : r;
        });
    }
}
