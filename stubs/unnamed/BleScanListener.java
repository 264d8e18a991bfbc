// Stand-in for FastBle's BleScanCallback (com.clj.fastble.callback, not served), under the name the code uses:
// what BleClient.scan reports on the main thread.
package unnamed;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanListener {
    public abstract void onScanStarted(boolean success);

    /** Each device once per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** Every advertisement, repeats included. */
    public void onLeScan(BleDevice bleDevice) {
    }

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
