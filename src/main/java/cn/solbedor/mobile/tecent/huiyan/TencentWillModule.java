/*
 * Exposes a React Native module named TencentWill whose only call, init, forwards the app context,
 * the JavaScript options map and the caller's promise to FaceVerifyBridge.initByWrap, and does not
 * touch the promise itself.
 */
package cn.solbedor.mobile.tecent.huiyan;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import unnamed.FaceVerifyBridge;

public class TencentWillModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public TencentWillModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TencentWill";
    }


    @ReactMethod
    public void init(ReadableMap value, Promise promise) {
        // The true flag is the only thing that sets this module apart from TencentFace, which
        // passes false.
        FaceVerifyBridge.initByWrap(reactContext, true, value, promise);
    }
}
