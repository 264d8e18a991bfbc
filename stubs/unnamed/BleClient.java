// Stand-in for FastBle's BleManager (com.clj.fastble, not served), under the name the code uses, over Android's
// BluetoothLeScanner: scans by the rule set with initScanRule and reports through a BleScanListener. It connects to
// nothing, so disconnectAllDevice has nothing to do.
package unnamed;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance runs at most one scan at a time, posting results to the main thread; repeats
 * of a MAC reach only onLeScan, and cancelScan, the timeout or a scan failure ends the scan with
 * onScanFinished.
 */
public class BleClient {
    private static final BleClient INSTANCE = new BleClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> results = new ArrayList<>();
    private Application context;
    private ScanRuleConfig rule = new ScanRuleConfig.Builder().build();
    private BleScanListener listener;
    private ScanCallback scanCallback;

    public static BleClient getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
    }

    /**
     * The flag is ignored here; FastBle uses it to switch its logging on or off.
     */
    public BleClient enableLog(boolean enable) {
        return this;
    }

    public void initScanRule(ScanRuleConfig config) {
        rule = config;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? BluetoothAdapter.getDefaultAdapter() : manager.getAdapter();
    }

    public boolean isSupportBle() {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    public void scan(BleScanListener callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null || scanCallback != null) {
            callback.onScanStarted(false);
            return;
        }
        listener = callback;
        results.clear();
        List<ScanFilter> filters = new ArrayList<>();
        if (rule.serviceUuids != null) {
            for (UUID uuid : rule.serviceUuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                byte[] bytes = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(), bytes, result.getTimestampNanos());
                handler.post(() -> report(device));
            }

            @Override
            public void onScanFailed(int errorCode) {
                handler.post(() -> cancelScan());
            }
        };
        scanner.startScan(filters, new ScanSettings.Builder().build(), scanCallback);
        callback.onScanStarted(true);
        if (rule.scanTimeOut > 0) {
            handler.postDelayed(this::cancelScan, rule.scanTimeOut);
        }
    }

    private void report(BleDevice device) {
        if (listener == null) {
            return;
        }
        listener.onLeScan(device);
        for (BleDevice seen : results) {
            if (seen.getMac() != null && seen.getMac().equals(device.getMac())) {
                return;
            }
        }
        results.add(device);
        listener.onScanning(device);
    }

    public void cancelScan() {
        handler.removeCallbacksAndMessages(null);
        if (scanCallback == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && adapter.isEnabled()) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
        BleScanListener finished = listener;
        listener = null;
        if (finished != null) {
            finished.onScanFinished(new ArrayList<>(results));
        }
    }

    /**
     * Empty because this class never connects; FastBle disconnects every connected device here.
     */
    public void disconnectAllDevice() {
    }

    public void destroy() {
        cancelScan();
    }
}
