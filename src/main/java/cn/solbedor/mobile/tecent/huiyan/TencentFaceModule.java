/*
 * Exposes a React Native module named TencentFace whose only call, init, forwards the app context,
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

public class TencentFaceModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public TencentFaceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TencentFace";
    }


    @ReactMethod
    public void init(ReadableMap value, Promise promise) {
        // The false flag is the only thing that sets this module apart from TencentWill, which
        // passes true.
        FaceVerifyBridge.initByWrap(reactContext, false, value, promise);
    }
}
