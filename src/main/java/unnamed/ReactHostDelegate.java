/*
 * The host creates and destroys root views by app key, supplies the current Activity and the
 * JavaScript executor factory, and reacts to inspector, debugger reload and bundle-loaded events.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.facebook.react.bridge.JavaJSExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

/**
 * Host callbacks for creating root views and handling developer tooling events.
 */
public interface ReactHostDelegate {

  View createRootView(String appKey);

  void destroyRootView(View rootView);

  Activity getCurrentActivity();

  void toggleElementInspector();

  void onReloadWithJSDebugger(JavaJSExecutor.Factory devToolsFactory);

  void onJSBundleLoadedFromServer();

  JavaScriptExecutorFactory getJavaScriptExecutorFactory();
}
