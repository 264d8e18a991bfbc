package cn.solbedor.laborxmajor.ui.view.webview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Message bridge between the page's JavaScript and native handlers.
 * <p>
 * Page to native: the injected script calls {@code YzwNativeBridge.send(json)} with
 * {@code {handlerName, data, callbackId}}; the handler registered under handlerName (else the default one)
 * gets data as JSON text and a {@link WvIdCallback} whose every call answers the page with
 * {@code {responseId: callbackId, responseData}} (a {@link JsCallback} result is turned into JSON by Gson).
 * Native to page: {@link #callHandler} sends {@code {handlerName, data[, callbackId]}} to
 * {@code WebViewJavascriptBridge._handleMessageFromNative}; the page's {@code {responseId, responseData}}
 * goes to the given callback as JSON text. Messages sent before the page has the script are held until
 * {@link #onPageFinished} injects it. Synchronous calls use {@code prompt(SYNC_PROMPT, json)} (see the chrome client).
 */
public abstract class WebViewBridge extends WebViewClient {
    /** The callback a native handler answers through; also implemented by Kotlin lambdas. */
    public interface JsCallback {
        void callback(Object data);
    }

    public static final String JS_INTERFACE_NAME = "YzwNativeBridge";
    /** The prompt message by which the page asks for a synchronous call ({api, params}). */
    public static final String SYNC_PROMPT = "yzwbridge:sync";

    private static final String TAG = "WebViewBridge";
    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},uid=0,n=window." + JS_INTERFACE_NAME + ";"
            + "function post(m){n.send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,h){handlers[name]=h;},"
            + "callHandler:function(name,data,cb){var m={handlerName:name,data:data};"
            + "if(cb){m.callbackId='cb_'+(++uid)+'_'+Date.now();callbacks[m.callbackId]=cb;}post(m);},"
            + "callHandlerSync:function(api,params){return JSON.parse(prompt('" + SYNC_PROMPT + "',"
            + "JSON.stringify({api:api,params:params})));},"
            + "_handleMessageFromNative:function(m){if(m.responseId){var cb=callbacks[m.responseId];"
            + "if(cb)cb(m.responseData);return;}var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    private final WebView webView;
    private final BridgeHandler defaultHandler;
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private List<String> startupMessages = new ArrayList<>();
    private long uniqueId = 0;
    private boolean logging = false;

    public WebViewBridge(WebView view, BridgeHandler defaultHandler) {
        this.webView = view;
        this.defaultHandler = defaultHandler;
        view.addJavascriptInterface(new NativeEndpoint(), JS_INTERFACE_NAME);
    }

    public void enableLogging() {
        logging = true;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, JsCallback responseCallback) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (responseCallback != null) {
            String callbackId = "java_cb_" + (++uniqueId);
            responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        queueMessage(gson.toJson(message));
    }

    @Override
    public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A new document has no bridge script until it finishes loading.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.evaluateJavascript(BRIDGE_JS, null);
        List<String> pending = startupMessages;
        startupMessages = null;
        if (pending != null) {
            for (String message : pending) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(String message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(final String message) {
        if (logging) {
            Log.d(TAG, "native -> page: " + message);
        }
        final String script = "WebViewJavascriptBridge._handleMessageFromNative(" + message + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(() -> webView.evaluateJavascript(script, null));
        }
    }

    /** Handles one message from the page, on the main thread. */
    private void receiveMessage(String json) {
        if (logging) {
            Log.d(TAG, "page -> native: " + json);
        }
        JsonObject message;
        try {
            message = JsonParser.parseString(json).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            Log.w(TAG, "Ignoring malformed bridge message", e);
            return;
        }
        if (message.has("responseId")) {
            JsCallback callback = responseCallbacks.remove(message.get("responseId").getAsString());
            if (callback != null) {
                callback.callback(textOf(message.get("responseData")));
            }
            return;
        }
        final String callbackId = message.has("callbackId") ? message.get("callbackId").getAsString() : null;
        WvIdCallback function = new WvIdCallback() {
            @Override
            public void callback(Object data) {
                if (callbackId == null) {
                    return;
                }
                Map<String, Object> response = new LinkedHashMap<>();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatchMessage(gson.toJson(response));
            }
        };
        function.setWvId(System.identityHashCode(webView));
        String handlerName = message.has("handlerName") ? message.get("handlerName").getAsString() : null;
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        (handler != null ? handler : defaultHandler).handler(textOf(message.get("data")), function);
    }

    private static String textOf(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    private final class NativeEndpoint {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(() -> receiveMessage(json));
        }
    }
}
