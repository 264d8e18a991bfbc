/*
 * Snapshot of one scanned BLE device: name, MAC, signal strength, advertising data by integer key,
 * service UUIDs, service data, local name and an advertising string, all final and set once by the
 * constructor. Identity rests on the MAC alone, so repeated scan results for the same device
 * collapse to one entry in a set or map even when their RSSI or advertising data differ.
 */
package cn.solbedor.laborxmajor.entity;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class YzwBleDevice implements Serializable {
    private final String name;
    private final String mac;
    private final int mRssi;
    /**
     * Final fixes only the reference; the constructor stores the given arrays and collections as
     * passed and the getters return them as held, so changes made by a caller show up here.
     */
    private final SparseArray<byte[]> advertisData;

    private final String advertisDataStr;

    public Map<ParcelUuid, byte[]> getmServiceData() {
        return mServiceData;
    }

    private final Map<ParcelUuid, byte[]> mServiceData;
    private final List<ParcelUuid> serviceUuids;
    private final String localName;

    public SparseArray<byte[]> getAdvertisData() {
        return advertisData;
    }

    public String getLocalName() {
        return localName;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    public int getmRssi() {
        return mRssi;
    }

    public YzwBleDevice(String name, String mac, int rssi, SparseArray<byte[]> advertisData, List<ParcelUuid> serviceUuids, String localName, Map<ParcelUuid, byte[]> serviceData, String advertisDataStr) {
        this.name = name;
        this.mac = mac;
        this.mRssi = rssi;
        this.advertisData = advertisData;
        this.serviceUuids = serviceUuids;
        this.localName = localName;
        this.mServiceData = serviceData;
        this.advertisDataStr = advertisDataStr;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof YzwBleDevice) {
            YzwBleDevice bleDevice = (YzwBleDevice) obj;
            // Only the MAC is compared; every other field may differ between equal devices.
            return this.mac.equals(bleDevice.getMac());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the MAC alone, matching equals so equal devices share a hash.
        return mac.hashCode();
    }

}
