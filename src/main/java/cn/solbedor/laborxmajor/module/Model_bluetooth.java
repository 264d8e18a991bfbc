/*
 * Bridges Bluetooth calls from the web page to the BluetoothUtil singleton, each method taking the
 * raw request string and a WebViewBridge.JsCallback. Open, close, start-discovery and
 * stop-discovery turn BluetoothUtil's integer code into a JsResponse: 0 gives success with a
 * message body, any other value gives fail with an errCode body. Only
 * startBluetoothDevicesDiscovery reads the request string. onBluetoothDeviceFound registers a
 * listener, so its callback can fire once per device update rather than once per call.
 */
package cn.solbedor.laborxmajor.module;

import cn.solbedor.laborxmajor.entity.JsResponse;
import cn.solbedor.laborxmajor.entity.YzwBleDevice;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BluetoothUtil;
import unnamed.JsonParams;

public class Model_bluetooth {

    /**
     * 关闭蓝牙模块
     */
    public void closeBluetoothAdapter(String data, WebViewBridge.JsCallback callback) {
        // Zero is the only success code; for example a return of 3 is reported as fail with body
        // {'errCode':3}.
        int code = BluetoothUtil.getInstance().closeBluetoothAdapter();
        if (code == 0) {
            String body = "{'msg':'关闭蓝牙模块成功'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }

    /**
     * 获取本机蓝牙适配器状态
     */
    public void getBluetoothAdapterState(String data, WebViewBridge.JsCallback callback) {
        // The adapter state from BluetoothUtil becomes the body unchanged, and this method never
        // reports fail.
        callback.callback(new JsResponse("success", BluetoothUtil.getInstance().getBluetoothAdapterState()));
    }

    /**
     * 获取在蓝牙模块生效期间所有已发现的蓝牙设备。
     */
    public void getBluetoothDevices(String data, WebViewBridge.JsCallback callback) {
        Map<String, Object> body = new HashMap<>();
        // Unlike the string bodies elsewhere, the device list goes under the devices key of a map.
        body.put("devices", BluetoothUtil.getInstance().getBleDevices());
        callback.callback(new JsResponse("success", body));
    }

    /**
     * 监听搜索到新设备的事件。
     */
    public void onBluetoothDeviceFound(String data, WebViewBridge.JsCallback callback) {
        BluetoothUtil.getInstance().onBluetoothDeviceFound(new BluetoothUtil.DeviceUpdateListener() {
            @Override
            public void updateDevices(List<YzwBleDevice> devices) {
                JsResponse jsResponse = new JsResponse("success", devices);
                callback.callback(jsResponse);
            }
        });
    }

    /**
     * 初始化蓝牙模块。
     */
    public void openBluetoothAdapter(String data, WebViewBridge.JsCallback callback) {
        int code = BluetoothUtil.getInstance().openBluetoothAdapter();
        if (code == 0) {
            String body = "{'msg':'初始化蓝牙模块成功'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }

    /**
     * 开始搜寻附近的蓝牙外围设备。
     */
    public void startBluetoothDevicesDiscovery(String data, WebViewBridge.JsCallback callback) {
        JsonParams params = new JsonParams(data);
        try {
            // The first argument is passed as null, while interval is read as a long and
            // allowDuplicatesKey as a boolean from the request JSON.
            int code = BluetoothUtil.getInstance().startBluetoothDevicesDiscovery(null, params.key("interval").longValue(), params.key("allowDuplicatesKey").booleanValue());
            if (code == 0) {
                String body = "{'msg':'开始搜寻附近的蓝牙外围设备'}";
                callback.callback(new JsResponse("success", body));
            } else {
                String body = "{'errCode':" + code + "}";
                callback.callback(new JsResponse("fail", body));
            }
        } catch (SecurityException e) {
            // A SecurityException from starting the scan is reported as fail with no body or error
            // code.
            callback.callback(new JsResponse("fail"));
        }
    }

    /**
     * 停止搜寻附近的蓝牙外围设备。
     */
    public void stopBluetoothDevicesDiscovery(String data, WebViewBridge.JsCallback callback) {
        int code = BluetoothUtil.getInstance().stopBluetoothDevicesDiscovery();
        if (code == 0) {
            String body = "{'msg':'停止搜寻附近的蓝牙外围设备'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }
}
