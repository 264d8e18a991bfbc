// Stand-in for the Minew BeaconSET manager (com.minew.beaconset, not served; a BLE iBeacon vendor SDK), under the name
// the code uses. Without the vendor's scanner no beacon is ever ranged: startBeacon only checks the Bluetooth adapter
// (11000 none, 11001 off) and tells the listeners its state.
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.minew.beaconset.BluetoothState;
import com.minew.beaconset.MinewBeacon;

import java.util.List;

/**
 * Listeners only ever hear the Bluetooth state from startBeacon, never a beacon list; init ignores
 * its activity, and stopBeacon does nothing but return 0.
 */
public class MinewBeaconManager {
    private static final MinewBeaconManager INSTANCE = new MinewBeaconManager();
    private OnRangeBeaconsListener rangeListener;
    private OnAppearBeaconsListener appearListener;
    private OnDisappearBeaconsListener disappearListener;

    public static MinewBeaconManager getInstance() {
        return INSTANCE;
    }

    public MinewBeaconManager init(Activity activity) {
        return this;
    }

    public int startBeacon() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothState state = adapter == null ? BluetoothState.BluetoothStateNotSupported
                : adapter.isEnabled() ? BluetoothState.BluetoothStatePowerOn : BluetoothState.BluetoothStatePowerOff;
        if (rangeListener != null) rangeListener.onUpdateBluetoothState(state);
        if (appearListener != null) appearListener.onUpdateBluetoothState(state);
        if (disappearListener != null) disappearListener.onUpdateBluetoothState(state);
        return state == BluetoothState.BluetoothStateNotSupported ? 11000 : state == BluetoothState.BluetoothStatePowerOff ? 11001 : 0;
    }

    public int stopBeacon() {
        return 0;
    }

    public void setOnRangeBeaconsListener(OnRangeBeaconsListener listener) {
        rangeListener = listener;
    }

    public void setOnAppearBeaconsListener(OnAppearBeaconsListener listener) {
        appearListener = listener;
    }

    public void setOnDisappearBeaconsListener(OnDisappearBeaconsListener listener) {
        disappearListener = listener;
    }

    public interface OnRangeBeaconsListener {
        void onRangeBeacons(List<MinewBeacon> beacons);

        void onUpdateBluetoothState(BluetoothState state);
    }

    public interface OnAppearBeaconsListener {
        void onAppearBeacons(List<MinewBeacon> beacons);

        void onUpdateBluetoothState(BluetoothState state);
    }

    public interface OnDisappearBeaconsListener {
        void onDisappearBeacons(List<MinewBeacon> beacons);

        void onUpdateBluetoothState(BluetoothState state);
    }
}
