/*
 * Connects the web page to beacon ranging through the MinewBeaconManager singleton and the Minew
 * beaconset types. startBeacon initializes the manager with the current top activity before
 * starting, and stopBeacon stops it; both report a zero code as success and any other code as fail
 * with an errCode body. The three listener methods each register one listener whose callback may
 * fire many times: beacon lists go out as success under the beacons key, and two Bluetooth states
 * go out as fail with fixed error codes. None of the methods read the request string.
 */
package cn.solbedor.laborxmajor.module;

import android.util.Log;

import cn.solbedor.laborxmajor.entity.JsResponse;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import com.blankj.utilcode.util.ActivityUtils;
import com.minew.beaconset.BluetoothState;
import com.minew.beaconset.MinewBeacon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MinewBeaconManager;

public class Model_minewBeacon {

    private static final String TAG = "Model_minewBeacon";

    /**
     * 开始搜索附近的 iBeacon 设备
     *
     * @param data
     * @param callback
     */
    public void startBeacon(String data, WebViewBridge.JsCallback callback) {
        Log.d(TAG, "startBeacon: ");
        // init is chained before startBeacon on every call, using whatever activity ActivityUtils
        // reports as topmost at that moment.
        int code = MinewBeaconManager.getInstance().init(ActivityUtils.getTopActivity()).startBeacon();
        if (code == 0) {
            String body = "{'msg':'开始搜索附近的 iBeacon 设备'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }


    /**
     * 停止搜索附近的 iBeacon 设备
     *
     * @param data
     * @param callback
     */
    public void stopBeacon(String data, WebViewBridge.JsCallback callback) {
        Log.d(TAG, "stopBeacon: ");
        int code = MinewBeaconManager.getInstance().stopBeacon();
        if (code == 0) {
            String body = "{'msg':'停止搜索附近的 iBeacon 设备'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }

    /**
     * Registers the ranging listener, which forwards each ranged beacon list and each reported
     * Bluetooth state change to the page through the same callback.
     */
    public void onRangeBeaconsListener(String data, WebViewBridge.JsCallback callback) {
        MinewBeaconManager.getInstance().setOnRangeBeaconsListener(new MinewBeaconManager.OnRangeBeaconsListener() {
            @Override
            public void onRangeBeacons(List<MinewBeacon> minewBeaconList) {
                Map<String, Object> m = new HashMap<>();
                // The list is forwarded as received, under beacons in a map body.
                m.put("beacons", minewBeaconList);
                JsResponse jR = new JsResponse("success", m);
                callback.callback(jR);
            }

            @Override
            public void onUpdateBluetoothState(BluetoothState bluetoothState) {
                // Power-off maps to errCode 11001 and not-supported to 11000; any other state
                // produces no callback.
                if (bluetoothState == BluetoothState.BluetoothStatePowerOff) {
                    callback.callback(new JsResponse("fail", "{'errCode':11001}"));
                } else if (bluetoothState == BluetoothState.BluetoothStateNotSupported) {
                    callback.callback(new JsResponse("fail", "{'errCode':11000}"));
                }
            }
        });
    }

    /**
     * 监听新出现的 iBeacon 设备
     * @param data
     * @param callback
     */
    public void onAppearBeaconsListener(String data, WebViewBridge.JsCallback callback) {
        MinewBeaconManager.getInstance().setOnAppearBeaconsListener(new MinewBeaconManager.OnAppearBeaconsListener() {
            @Override
            public void onAppearBeacons(List<MinewBeacon> minewBeaconList) {
                Map<String, Object> m = new HashMap<>();
                m.put("beacons", minewBeaconList);
                JsResponse jR = new JsResponse("success", m);
                callback.callback(jR);
            }

            @Override
            public void onUpdateBluetoothState(BluetoothState bluetoothState) {
                // Uses the same two-state mapping as the ranging listener, reporting through this
                // listener's own callback.
                if (bluetoothState == BluetoothState.BluetoothStatePowerOff) {
                    callback.callback(new JsResponse("fail", "{'errCode':11001}"));
                } else if (bluetoothState == BluetoothState.BluetoothStateNotSupported) {
                    callback.callback(new JsResponse("fail", "{'errCode':11000}"));
                }
            }
        });
    }

    /**
     * Registers the disappear listener, with the same reply shapes as the ranging and appear
     * listeners.
     */
    public void onDisappearBeaconsListener(String data, WebViewBridge.JsCallback callback){
        MinewBeaconManager.getInstance().setOnDisappearBeaconsListener(new MinewBeaconManager.OnDisappearBeaconsListener() {
            @Override
            public void onDisappearBeacons(List<MinewBeacon> minewBeaconList) {
                Map<String, Object> m = new HashMap<>();
                m.put("beacons", minewBeaconList);
                JsResponse jR = new JsResponse("success", m);
                callback.callback(jR);
            }

            @Override
            public void onUpdateBluetoothState(BluetoothState bluetoothState) {
                // Identical mapping again; a change to these codes has to be made in all three
                // listeners.
                if (bluetoothState == BluetoothState.BluetoothStatePowerOff) {
                    callback.callback(new JsResponse("fail", "{'errCode':11001}"));
                } else if (bluetoothState == BluetoothState.BluetoothStateNotSupported) {
                    callback.callback(new JsResponse("fail", "{'errCode':11000}"));
                }
            }
        });
    }
}
