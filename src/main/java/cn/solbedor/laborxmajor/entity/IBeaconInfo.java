/*
 * Holds one iBeacon reading: the identifiers uuid, major and minor plus measured proximity,
 * accuracy and RSSI. Equality and hashing use only the three identifiers, so two readings of the
 * same beacon with different signal values count as equal, which lets a set or map keep one entry
 * per beacon.
 */
package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

public class IBeaconInfo implements Serializable {
    private String uuid;
    private String major;
    private String minor;
    private int proximity;
    private double accuracy;
    private int rssi;

    public IBeaconInfo(String uuid, String major, String minor, int proximity, double accuracy, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.proximity = proximity;
        this.accuracy = accuracy;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object obj) {
        if (null==obj||!(obj instanceof IBeaconInfo)){
            return false;
        }
        IBeaconInfo anotherDevice= (IBeaconInfo) obj;
        // Signal fields are ignored; the check passes only when all three identifier strings
        // match.
        if (this.uuid.equals(anotherDevice.getUuid())&&this.major.equals(anotherDevice.getMajor())
                &&this.minor.equals(anotherDevice.getMinor())){
            return true;
        }else {
            return false;
        }

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, a null field
        // counting as 0, so equal objects share a hash.
        int result = uuid != null ? uuid.hashCode() : 0;
        result = 31 * result + (major != null ? major.hashCode() : 0);
        result = 31 * result + (minor != null ? minor.hashCode() : 0);
        return result;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getMajor() {
        return major;
    }

    public String getMinor() {
        return minor;
    }

    public int getProximity() {
        return proximity;
    }

    public int getRssi() {
        return rssi;
    }

    public String getUuid() {
        return uuid;
    }
}
