package unnamed;

import android.util.SparseArray;

/**
 * The fields of a BLE advertisement (its length-type-value AD structures) that BluetoothUtil reads: the local name
 * (types 0x08, 0x09) and the manufacturer-specific data (0xFF, keyed by the little-endian company id).
 */
public class ParsedScanRecord {
  private final SparseArray<byte[]> manufacturerData = new SparseArray<>();
  private String deviceName;

  public static ParsedScanRecord parseFromBytes(byte[] bytes) {
    ParsedScanRecord record = new ParsedScanRecord();
    int i = 0;
    while (bytes != null && i < bytes.length) {
      int length = bytes[i++] & 0xFF;
      if (length == 0 || i + length > bytes.length) {
        break;
      }
      int type = bytes[i] & 0xFF;
      if (type == 0x08 || type == 0x09) {
        record.deviceName = new String(bytes, i + 1, length - 1);
      } else if (type == 0xFF && length >= 3) {
        int company = ((bytes[i + 2] & 0xFF) << 8) | (bytes[i + 1] & 0xFF);
        byte[] data = new byte[length - 3];
        System.arraycopy(bytes, i + 3, data, 0, data.length);
        record.manufacturerData.put(company, data);
      }
      i += length;
    }
    return record;
  }

  public String getDeviceName() {
    return deviceName;
  }

  public SparseArray<byte[]> getManufacturerSpecificData() {
    return manufacturerData;
  }

  public byte[] getManufacturerSpecificData(int manufacturerId) {
    return manufacturerData.get(manufacturerId);
  }
}
