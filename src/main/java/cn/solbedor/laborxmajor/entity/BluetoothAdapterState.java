/*
 * Carries two Bluetooth adapter flags, whether it is available and whether discovery is running,
 * both set by the constructor.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

public class BluetoothAdapterState implements Serializable {

    public BluetoothAdapterState(boolean available, boolean discovering) {
        this.available = available;
        this.discovering = discovering;
    }
    private boolean available;
    private boolean discovering;
}
