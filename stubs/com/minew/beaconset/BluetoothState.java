// Stand-in for Minew BeaconSET (com.minew.beaconset, not served; a BLE iBeacon vendor SDK): Bluetooth states.
package com.minew.beaconset;

public enum BluetoothState {
    BluetoothStateNotSupported, BluetoothStatePowerOff, BluetoothStatePowerOn
}
