/*
 * Stores and reads values for the web page in two places: an in-memory cache on AppApplication and
 * a persistent SpStore named sp_cache_data. The Sync methods do the work and return a serialized
 * JsResponse; getStorage and setStorage call them, parse that JSON back into a JsResponse and hand
 * it to the callback. Storage values are written as JSON text and read back spliced raw into the
 * body string, while memory values are kept as objects in a map body.
 */
package cn.solbedor.laborxmajor.module;

import android.util.Log;

import cn.solbedor.laborxmajor.app.AppApplication;
import cn.solbedor.laborxmajor.entity.CacheBean;
import cn.solbedor.laborxmajor.entity.JsResponse;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import java.util.HashMap;
import java.util.Map;

import com.blankj.utilcode.util.GsonUtils;
import unnamed.JsonParams;
import unnamed.SpStore;

/**
 * 本地数据缓存.
 */
public class Model_dataCache {

    private static final String TAG = "Model_dataCache";

    /**
     * 获取内存缓存中的数据
     * @param data
     * @return
     */
    public String getMemorySync(String data) {
        JsonParams jsonParams = new JsonParams(data);
        String key = jsonParams.key("key").stringValue();
        Map<String, Object> body = new HashMap<>();
        Object cacheData = AppApplication.getInstance().getDataCache(key);
        body.put("data", cacheData);

        // The response is built twice, once for the log and once for the return value.
        Log.d(TAG, "getMemorySync: " + GsonUtils.toJson(new JsResponse("success", body)));
        return GsonUtils.toJson(new JsResponse("success", body));
    }

    /***
     *获取 Storage 中的数据
     */
    public void getStorage(String data, WebViewBridge.JsCallback callback) {
        JsResponse response = GsonUtils.fromJson(getStorageSync(data),JsResponse.class);
        callback.callback(response);
    }

    /**
     * 获取缓存数据
     * @param data
     * @return
     */
    public String getStorageSync(String data) {
        JsonParams jsonParams = new JsonParams(data);
        String key = jsonParams.key("key").stringValue();
        // A missing key falls back to the text null, so the body becomes {'data':null}; a stored
        // value of {"a":1} gives {'data':{"a":1}}.
        String cache = SpStore.getInstance("sp_cache_data").getString(key,"null");
        Log.d(TAG, "getStorageSync: " + GsonUtils.toJson(new JsResponse("success", "{'data':" + cache + "}")));
        return GsonUtils.toJson(new JsResponse("success", "{'data':" + cache + "}"));
    }

    /**
     * 内存中缓存数据
     * @param data
     * @return
     */
    public String setMemorySync(String data){
        // The request is parsed into a CacheBean, whose key and data fields supply the cache
        // entry.
        CacheBean cacheBean = GsonUtils.fromJson(data, CacheBean.class);
        AppApplication.getInstance().setDataCache(cacheBean.getKey(),cacheBean.getData()  );
        Log.d(TAG, "setMemorySync: "+ data);
        return GsonUtils.toJson(new JsResponse("success"));
    }

    /**
     * 向 Storage 中缓存数据
     * @param data
     * @param callback
     */
    public void setStorage(String data,WebViewBridge.JsCallback callback){
        JsResponse response = GsonUtils.fromJson(setStorageSync(data), JsResponse.class);
        callback.callback(response);
    }

    /**
     * 缓存数据
     * @param data
     * @return
     */
    public String setStorageSync(String data){
        CacheBean cacheBean = GsonUtils.fromJson(data, CacheBean.class);
        // The data is serialized to JSON before storing so getStorageSync can splice it back into
        // the body without parsing.
        SpStore.getInstance("sp_cache_data").put(cacheBean.getKey(),GsonUtils.toJson(cacheBean.getData()));
        Log.d(TAG, "setStorageSync: "+ data);
        return GsonUtils.toJson(new JsResponse("success"));
    }
}
