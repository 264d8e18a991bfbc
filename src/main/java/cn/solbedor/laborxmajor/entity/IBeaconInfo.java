package cn.solbedor.laborxmajor.entity;

import java.io.Serializable;

/**
 * One scanned iBeacon. Its identity is uuid plus major plus minor; proximity, accuracy and rssi
 * can vary between scans and do not affect equality.
 */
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
        // Throws NullPointerException if this instance's uuid, major or minor is null.
        if (this.uuid.equals(anotherDevice.getUuid())&&this.major.equals(anotherDevice.getMajor())
                &&this.minor.equals(anotherDevice.getMinor())){
            return true;
        }else {
            return false;
        }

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
