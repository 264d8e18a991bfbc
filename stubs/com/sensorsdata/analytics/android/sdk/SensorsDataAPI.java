// Stand-in for SensorsData analytics (com.sensorsdata.analytics.android.sdk; the served versions lack members the
// code calls). Nothing is sent anywhere: tracked events are written to the log when the options enable it.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();
    private SAConfigOptions options = new SAConfigOptions(null);
    private final Map<String, Object> headers = new HashMap<>();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI startWithConfigOptions(Context context, SAConfigOptions options) {
        INSTANCE.options = options;
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void setHeaders(Map<String, ?> headers) {
        this.headers.clear();
        this.headers.putAll(headers);
    }

    public void track(String eventName, JSONObject properties) {
        if (!options.disabled && options.logEnabled) {
            Log.d("SensorsDataAPI", "track " + eventName + " " + properties);
        }
    }
}
