/*
 * Starts and stops iBeacon scanning through the IBeaconScanner singleton and forwards beacon
 * updates to the web page as JsResponse objects. Start and stop map a zero scanner code to success
 * and any other code to fail with an errCode body; onBeaconUpdate registers a listener whose
 * callback fires for each update. The class is marked deprecated.
 */
package cn.solbedor.laborxmajor.module;

import cn.solbedor.laborxmajor.entity.IBeaconInfo;
import cn.solbedor.laborxmajor.entity.JsResponse;
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.IBeaconScanner;
import unnamed.JsonParams;

@Deprecated
public class Model_iBeacon {


    /**
     * 开始搜寻附近的 iBeacon 设备
     * @param data
     * @param callback
     */
    public void startBeaconDiscovery(String data, WebViewBridge.JsCallback callback){
        JsonParams params = new JsonParams(data);
        // The uuids list is optional: when no array is returned, the array is empty, or reading an
        // entry throws JSONException, null is passed to the scanner.
        JSONArray array = params.key("uuids").getJsonArray();
        String[] uuids = null;
        if (array != null){
            try {
                if (array.length() > 0) {
                    // 全部解析成功后才使用该数组
                    String[] parsed = new String[array.length()];
                    for (int i = 0;i < array.length(); i ++) {
                        String uuid = array.getString(i);
                        // An entry needs exactly five dash-separated parts; "A-B-C" leaves null at
                        // its index, while "ABCDEF01-2345-6789-ABCD-EF0123456789" is rewritten by
                        // UUID as "abcdef01-2345-6789-abcd-ef0123456789".
                        int size = uuid.split("-").length;
                        if (size != 5) {
                            parsed[i] = null;
                        } else {
                            UUID uud = UUID.fromString(uuid);
                            parsed[i] = uud.toString();
                        }
                    }
                    uuids = parsed;
                }
            } catch (JSONException ignored) {
            }
        }
        // A code of 0 is success; any other value is echoed back as errCode.
        int code = IBeaconScanner.getInstance().startBeaconDiscovery(uuids);
        if (code == 0){
            String body = "{'msg':'开始搜索附近的 iBeacon 设备'}";
            callback.callback(new JsResponse("success",body));
        }else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail",body));
        }
    }


    /**
     * 停止搜索附近的 iBeacon 设备
     * @param data
     * @param callback
     */
    public void stopBeaconDiscovery(String data, WebViewBridge.JsCallback callback){
        int code = IBeaconScanner.getInstance().stopBeaconDiscovery();
        if (code == 0) {
            String body = "{'msg':'停止搜索附近的 iBeacon 设备'}";
            callback.callback(new JsResponse("success", body));
        } else {
            String body = "{'errCode':" + code + "}";
            callback.callback(new JsResponse("fail", body));
        }
    }

    /**
     * 监听 iBeacon 设备更新事件
     */
    public void onBeaconUpdate(String data, WebViewBridge.JsCallback callback) {
        IBeaconScanner.getInstance().onBeaconUpdate(new IBeaconScanner.BeaconUpdateListener() {
            @Override
            public void updateIBeacons(List<IBeaconInfo> beacons) {
                Map<String, Object> m = new HashMap<>();
                // The beacon list goes under the beacons key, so the page receives it nested in a
                // map.
                m.put("beacons", beacons);
                JsResponse jR = new JsResponse("success", m);
                callback.callback(jR);
            }
        });
    }
}
