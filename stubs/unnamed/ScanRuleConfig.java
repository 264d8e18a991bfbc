// Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble.scan, not served), under the name the code uses: which
// services a scan looks for and how long it runs (0 = until cancelled).
package unnamed;

import java.util.UUID;

public class ScanRuleConfig {
    UUID[] serviceUuids;
    boolean autoConnect;
    long scanTimeOut = 10000L;

    public static class Builder {
        private final ScanRuleConfig config = new ScanRuleConfig();

        public Builder setServiceUuids(UUID[] uuids) {
            config.serviceUuids = uuids;
            return this;
        }

        public Builder setAutoConnect(boolean autoConnect) {
            config.autoConnect = autoConnect;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.scanTimeOut = timeOut;
            return this;
        }

        public ScanRuleConfig build() {
            return config;
        }
    }
}
