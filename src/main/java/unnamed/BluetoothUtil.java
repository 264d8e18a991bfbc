/*
 * Wraps a BLE scanning client in a lazily created singleton that reports found devices to one
 * listener. openBluetoothAdapter must succeed first, because it alone sets adapterOpen, and
 * discovery, stop and close all check that flag first. Starting discovery installs a scan callback
 * that appends each new device to the shared devices list. It also starts a main-thread timer that
 * polls the list's size and pushes any growth to the listener. Methods return 0 on success, or a
 * fixed numeric code for the first check that failed.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.le.ScanRecord;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import cn.solbedor.base.permission.PermissionManager;
import cn.solbedor.laborxmajor.app.AppApplication;
import cn.solbedor.laborxmajor.entity.BluetoothAdapterState;
import cn.solbedor.laborxmajor.entity.YzwBleDevice;

import com.blankj.utilcode.util.PermissionUtils;
import com.clj.fastble.data.BleDevice;
import com.blankj.utilcode.util.ConvertUtils;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class BluetoothUtil {

  /**
   * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
   * constructed object.
   */
  public static volatile BluetoothUtil instance = null;

  /**
   * Set only by a successful openBluetoothAdapter and cleared by closeBluetoothAdapter; discovery,
   * stop and close return 10000 while it is false.
   */
  public boolean adapterOpen;
  /**
   * True after the scan callback reports a successful start, false after it reports the scan
   * finished.
   */
  public boolean scanning;
  /**
   * Only appended to during a scan and emptied on close, so the update timer can treat indices
   * from its last reported size onward as new devices.
   */
  public List<YzwBleDevice> devices;
  public DeviceUpdateListener deviceFoundListener;
  /**
   * Both this period and reportAll are set by startBluetoothDevicesDiscovery before the timer is
   * created.
   */
  public long scanIntervalMs;
  public boolean reportAll;
  /**
   * Kept so it can be removed from disposables, which also disposes it, before a replacement
   * starts or on stop.
   */
  public Disposable updateSubscription;
  public CompositeDisposable disposables;

  /**
   * Initialises the shared BLE client and turns on its logging once, when the singleton is
   * created.
   */
  private BluetoothUtil() {
    this.devices = new ArrayList<>();
    this.disposables = new CompositeDisposable();
    
    BleClient.getInstance().init(AppApplication.getInstance());
    BleClient.getInstance().enableLog(true);
  }

  // Parses raw advertisement bytes through the hidden ScanRecord.parseFromBytes method
  private ScanRecord getScanRecord(byte[] scanRecordBytes) {
    ScanRecord scanRecord = null;
    // Any reflection failure, including an exception thrown inside parseFromBytes, is printed and
    // yields null, which makes onScanning skip the advertisement.
    try {
      Class scanRecordClass = ScanRecord.class;
      Method cons = scanRecordClass.getDeclaredMethod("parseFromBytes", byte[].class);
      scanRecord = (ScanRecord) cons.invoke(null, scanRecordBytes);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    }
    return scanRecord;
  }

  private boolean checkGPSIsOpen() {
    LocationManager locationManager = (LocationManager)
        (AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE));
    // A missing location service counts as GPS off, so openBluetoothAdapter then returns 10011.
    if (locationManager == null) {
      return false;
    }
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  private void startScan() {
    BleClient.getInstance().scan(new BleScanListener() {
      @Override
      public void onScanStarted(boolean success) {
        Log.d("BluetoothUtil", "onScanStarted: 开启状态" + success);
        if (success) scanning = true;
      }

      @Override
      public void onScanning(BleDevice result) {
        ScanRecord rawScanRecord = getScanRecord(result.getScanRecord());
        // When the reflective parse fails, the device is dropped entirely.
        if (rawScanRecord == null) {
          return;
        }
        ParsedScanRecord scanRecord = ParsedScanRecord.parseFromBytes(result.getScanRecord());
        Log.d("BluetoothUtil", "onScanning: " + rawScanRecord);
        String finalLog = "scanData: " + Arrays.toString(result.getScanRecord());
        finalLog += "\r\n";
        finalLog += "scanDataHedStr:" + ConvertUtils.bytes2HexString(result.getScanRecord());
        finalLog += "\r\n";
        finalLog += "scanDataLen:" + result.getScanRecord().length;
        finalLog += "\r\n";
        finalLog += "mac:" + result.getMac();
        finalLog += "\r\n";
        finalLog += "name:" + result.getName();
        finalLog += "\r\n";
        finalLog += "localName:" + scanRecord.getDeviceName();
        finalLog += "\r\n";
        
        Log.i("BluetoothUtil", "蓝牙设备: " + finalLog);

        SparseArray<byte[]> rawData = scanRecord.getManufacturerSpecificData();
        byte[] serviceData = null;
        if (rawData != null && rawData.size() > 0) {
          int key = rawData.keyAt(0);
          serviceData = scanRecord.getManufacturerSpecificData(key);
        }
        YzwBleDevice bleDevice = new YzwBleDevice(
            result.getName(),
            result.getMac(),
            result.getRssi(),
            rawScanRecord.getManufacturerSpecificData(),
            rawScanRecord.getServiceUuids(),
            rawScanRecord.getDeviceName(),
            rawScanRecord.getServiceData(),
            ConvertUtils.bytes2HexString(result.getScanRecord())
        );
        
        // contains uses YzwBleDevice.equals, so repeat advertisements from a device already listed
        // are not added again.
        if (!devices.contains(bleDevice)) {
          devices.add(bleDevice);
        }
      }

      @Override
      public void onLeScan(BleDevice bleDevice) {
        super.onLeScan(bleDevice);
      }

      @Override
      public void onScanFinished(List<BleDevice> scanResultList) {
        Log.d("BluetoothUtil", "onScanFinished:  扫描结束");
        scanning = false;
      }
    });
  }

  private void startUpdateData() {
    // Removing from the CompositeDisposable also disposes the old timer, so a restart does not
    // leave two timers pushing to the listener.
    if (updateSubscription != null) {
      disposables.remove(updateSubscription);
      updateSubscription = null;
    }

    // Fires at once and then every scanIntervalMs, delivering on the main thread so the listener
    // is called there.
    updateSubscription = Observable
        .interval(0L, scanIntervalMs, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {

          // Starts at 0 for each new timer, so the first tick after a restart reports everything
          // already in the list.
          public int lastSize;

          @Override
          public void accept(Long aLong) throws Exception {

            // Without a listener lastSize does not move, so devices found earlier are delivered on
            // the first tick after a listener is set.
            if (deviceFoundListener != null) {

              int size = devices.size();
              // A tick where the list did not grow pushes nothing, even when reportAll is true.
              if (lastSize == size) {
                // do nothing
                return;
              }
              Log.d("BluetoothUtil", "accept: " + Arrays.toString((reportAll ? devices : devices.subList(lastSize, size)).toArray()));
              // Example: lastSize 3 and size 5 pass subList(3, 5), the two devices added since the
              // last push, or the whole list when reportAll is set; subList is a view backed by
              // devices, not a copy.
              deviceFoundListener
                  .updateDevices(reportAll ? devices : devices.subList(lastSize, size));
              lastSize = size;
            }
          }
        }, throwable -> {
          // Errors are only logged, and after onError the interval stops emitting, so pushes end
          // until discovery starts again.
          Log.e("BluetoothUtil", "startUpdateData: ", throwable);
        });
    disposables.add(updateSubscription);
  }

  private void stopUpdateData() {
    // A null subscription makes this a no-op, so it is harmless when discovery never started.
    if (updateSubscription != null) {
      disposables.remove(updateSubscription);
      updateSubscription = null;
    }
  }

  public int closeBluetoothAdapter() {
    if (!adapterOpen) {
      return 10000;
    }
    BleClient.getInstance().cancelScan();
    // The timer must stop before devices.clear, because a surviving tick would see size below
    // lastSize and subList(lastSize, size) would throw.
    this.stopUpdateData();
    BleClient.getInstance().disconnectAllDevice();
    BleClient.getInstance().destroy();

    devices.clear();

    adapterOpen = false;

    return 0;
  }

  /**
   * 获取在蓝牙模块生效期间所有搜索到的蓝牙设备
   */
  public List<YzwBleDevice> getBleDevices() {
    // Returns the live list itself, which keeps growing while a scan runs.
    return devices;
  }

  /**
   * 获取本机蓝牙适配器状态
   */
  public BluetoothAdapterState getBluetoothAdapterState() {
    return new BluetoothAdapterState(adapterOpen, scanning);
  }

  /**
   * 提供发现设备时可推送消息进行更新
   */
  public void onBluetoothDeviceFound(DeviceUpdateListener deviceFoundListener) {
    // Replaces any previous listener; passing null silences pushes without stopping the timer.
    this.deviceFoundListener = deviceFoundListener;
  }

  /**
   * 初始化蓝牙模块
   */
  public int openBluetoothAdapter() {

    // The checks run in a fixed order and the first failure decides the code; adapterOpen is set
    // only when all of them pass.
    if (!BleClient.getInstance().isSupportBle()) {
      return 10009;
    }

    if (!BleClient.getInstance().isBlueEnable()) {
      return 10001;
    }

    if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
      return 10010;
    }

    // The GPS provider check applies only from API 23.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
      return 10011;
    }

    adapterOpen = true;

    return 0;
  }

  /**
   * 开始搜寻附近的蓝牙外围设备 外部需在调用该方法 {@link #openBluetoothAdapter()}
   */
  public int startBluetoothDevicesDiscovery(
      UUID[] services, long intervalMs, boolean reportAll) {
    if (!adapterOpen) {
      return 10000;
    }

    ScanRuleConfig scanRule = new ScanRuleConfig.Builder()
        // 只扫描指定服务的设备，可选
        .setServiceUuids(services)
        .setAutoConnect(true)
        .setScanTimeOut(0L)
        .build();
    BleClient.getInstance()
        .initScanRule(scanRule);

    // Stored before the scan and timer start, because the timer reads scanIntervalMs when it is
    // created and reportAll on each tick.
    this.scanIntervalMs = intervalMs;
    this.reportAll = reportAll;
    this.startScan();
    this.startUpdateData();

    return 0;
  }

  /**
   * 停止搜寻附近的蓝牙外围设备，若已经找到需要的蓝牙设备并不需要继续搜索时，建议调用该接口停止蓝牙搜索
   */
  public int stopBluetoothDevicesDiscovery() {
    if (!adapterOpen) {
      return 10000;
    }

    // The device list is kept, so a later start reports it again from index 0 through the new
    // timer.
    BleClient.getInstance().cancelScan();
    this.stopUpdateData();

    return 0;
  }

  public interface DeviceUpdateListener {

    void updateDevices(List<YzwBleDevice> newList);
  }

  public static BluetoothUtil getInstance() {
    if (instance == null) {
      synchronized (BluetoothUtil.class) {
        if (instance == null) {
          // On API 31 and above, connect and scan permissions are requested, but the callbacks do
          // nothing and the singleton is built without waiting for the result.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionManager.INSTANCE.request(
                new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN},
                new PermissionUtils.SimpleCallback() {
                  @Override
                  public void onGranted() {
                    // 权限申请成功
                  }

                  @Override
                  public void onDenied() {

                  }
                },
                null
            );
          }
          instance = new BluetoothUtil();
        }
      }
    }
    return instance;
  }
}
