// Stand-in for React Native's ReactRootView (see ReactInstanceManager): starting the app makes the instance's
// context and asks JS to run the app (kept in the instance's jsCalls); with no JS engine here the view stays empty.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.modules.appregistry.AppRegistry;

public class ReactRootView extends FrameLayout {
    private ReactInstanceManager manager;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        this.manager = manager;
        manager.createReactContextInBackground();
        manager.getCurrentReactContext().getJSModule(AppRegistry.class).runApplication(moduleName, Arguments.createMap());
    }

    public void unmountReactApplication() {
        manager = null;
    }
}
