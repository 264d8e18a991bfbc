// Stand-in for SensorsData analytics (com.sensorsdata.analytics.android.sdk; the served versions lack members the
// code calls): the SDK settings.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean disabled;
    boolean logEnabled;
    boolean deviceIdDisabled;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * This setter ignores its argument, as do the flush and cache setters below; the analytics SDK
     * uses them to auto-track app events and to batch and cache uploads.
     */
    public SAConfigOptions setAutoTrackEventType(int eventType) {
        return this;
    }

    public SAConfigOptions disableSDK(boolean disable) {
        this.disabled = disable;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        this.logEnabled = enable;
        return this;
    }

    public SAConfigOptions disableDeviceId() {
        this.deviceIdDisabled = true;
        return this;
    }

    public SAConfigOptions setFlushBulkSize(int size) {
        return this;
    }

    public SAConfigOptions setFlushInterval(int interval) {
        return this;
    }

    public SAConfigOptions setMaxCacheSize(long size) {
        return this;
    }
}
