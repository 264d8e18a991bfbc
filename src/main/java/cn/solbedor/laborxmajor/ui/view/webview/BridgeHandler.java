package cn.solbedor.laborxmajor.ui.view.webview;

/**
 * Handles one message the page sends through {@link WebViewBridge}: data is the message's JSON text,
 * function answers the page (any number of times).
 */
public interface BridgeHandler {
    void handler(String data, WebViewBridge.JsCallback function);
}
