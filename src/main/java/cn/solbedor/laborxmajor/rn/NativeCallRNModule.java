/*
 * Lets native code call a function on the React Native JavaScript side and get its answer later.
 * nativeCallRn files the caller's callback under a key made from the API name and a new request
 * id, then emits one shared device event with requestId, fnName and params. JS replies through
 * acceptResultFromRN with the same requestId and fnName. That removes the matching callback and
 * runs it on the UI thread with a success or fail response. The callback map is the only state the
 * two directions share, and each entry is used at most once.
 */
package cn.solbedor.laborxmajor.rn;

import android.text.TextUtils;

import cn.solbedor.laborxmajor.entity.JsResponse;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import com.blankj.utilcode.util.ThreadUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = NativeCallRNModule.NAME)
public class NativeCallRNModule extends ReactContextBaseJavaModule {

    public static final String NAME = "NativeCallRN";
    private final ReactApplicationContext reactContext;
    private final Map<String, WebViewBridge.JsCallback> callbackMap = new HashMap<>();
    /**
     * Starts at the clock time in milliseconds and is incremented before each use, so request ids
     * from one module instance do not repeat.
     */
    private final AtomicLong requestSeq = new AtomicLong(System.currentTimeMillis());

    public NativeCallRNModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Builds the callbackMap key. For example, api "share" with requestId "101" gives "share-101".
     * Both parts must match exactly between the request and the reply.
     */
    private static String genEventId(String api, String requestId) {
        return api + '-' + requestId;
    }

    /**
     * RN回调事件
     */
    @ReactMethod
    public void acceptResultFromRN(ReadableMap map) {
        Gson gson = new Gson();
        String requestId = map.getString("requestId");
        String fnName = map.getString("fnName");
        String errMsg = map.getString("errMsg");
        ReadableMap data = map.getMap("data");
        // Missing data becomes the literal "{}", so a success payload is always a JSON object
        // string. Otherwise the bridge map is converted to a HashMap and serialized.
        String jsonStr = data == null ? "{}" : gson.toJson(data.toHashMap(), Map.class);
        String eventId = genEventId(fnName, requestId);
        // A reply with an unknown id is dropped silently, and so is a second reply for an id that
        // was already served.
        if (callbackMap.containsKey(eventId)) {
            WebViewBridge.JsCallback jsCallback = callbackMap.remove(eventId);
            if (jsCallback != null) {
                ThreadUtils.runOnUiThread(() -> {
                    // A non-empty errMsg takes priority: the response is "fail" with that message,
                    // and any data sent with it is ignored.
                    if (!TextUtils.isEmpty(errMsg)) {
                        jsCallback.callback(new JsResponse("fail", errMsg));
                    } else {
                        jsCallback.callback(new JsResponse("success", jsonStr));
                    }
                });
            }
        }
    }

    /**
     * 原生调用RN方法
     */
    public void nativeCallRn(String api, String jsonStr, WebViewBridge.JsCallback jsCallback) {
        String requestId = String.valueOf(requestSeq.incrementAndGet());
        // The callback is registered before the event goes out, so a reply that comes back at once
        // can still find it.
        callbackMap.put(genEventId(api, requestId), jsCallback);
        WritableMap map = Arguments.createMap();

        map.putString("requestId", requestId);
        map.putString("fnName", api);

        Gson gson = new Gson();
        // jsonStr is expected to be a JSON object. Gson parses it into a Map in which numbers
        // become doubles, and makeNativeMap turns that Map into a bridge map.
        WritableMap params = Arguments.makeNativeMap(gson.fromJson(jsonStr, Map.class));

        map.putMap("params", params);
        // 发送公共事件
        sendEventToRN(map);
    }

    /**
     * 发送通用的发送事件给RN
     */
    @ReactMethod
    public void sendEventToRN(WritableMap writableMap) {
        // Every native-to-RN call uses this one event name, so JS listeners must tell requests
        // apart by fnName and requestId.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("native_call_rn_common_event", writableMap);
    }

}
