/*
 * Singleton that scans for beacon advertisements through the AltBeacon BeaconManager and reports
 * newly seen beacons to one listener. startBeaconDiscovery checks BLE support, Bluetooth, location
 * permission and GPS, binds this consumer to the beacon service and starts ranging.
 * onBeaconServiceConnect installs the notifier that appends unseen beacons to beaconList. A
 * one-second Rx timer on the main thread passes the part of beaconList that grew since the last
 * tick to the listener. stopBeaconDiscovery unbinds, stops the timer and drops the listener, and
 * the scanning flag keeps start and stop paired.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import cn.solbedor.laborxmajor.app.AppApplication;
import cn.solbedor.laborxmajor.entity.IBeaconInfo;

import com.blankj.utilcode.util.PermissionUtils;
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
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class IBeaconScanner implements BeaconConsumer {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built scanner to
     * other threads.
     */
    public static volatile IBeaconScanner instance;

    /**
     * This class only appends to it, so the timer can treat indexes below its last count as
     * already delivered.
     */
    public List<IBeaconInfo> beaconList = new ArrayList<>();

    public BeaconUpdateListener listener;

    public BeaconManager beaconManager;

    public Disposable subscription;

    public boolean scanning;

    public CompositeDisposable disposables = new CompositeDisposable();

    private IBeaconScanner() {
        beaconManager = BeaconManager.getInstanceForApplication(AppApplication.getInstance());
        // Adds a layout with three identifier fields and a power field; the three identifiers
        // become getId1, getId2 and getId3 in the notifier.
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
    }

    public static IBeaconScanner getInstance() {
        if (instance == null) {
            synchronized (IBeaconScanner.class) {
                if (instance == null) {
                    instance = new IBeaconScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 是否支持BLE扫描
     */
    private boolean isBleAvailableOrSimulated() {
        Log.d("IBeaconUtil", "isBleAvailableOrSimulated: ");
        try {
            // Looked up with getDeclaredMethod and made accessible; any reflection failure is
            // logged and counted as no BLE, so startBeaconDiscovery returns 11000.
            Method method = BeaconManager.class.getDeclaredMethod("isBleAvailableOrSimulated");
            method.setAccessible(true);
            return (boolean) method.invoke(beaconManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public void onBeaconServiceConnect() {
        // Clearing first keeps a rebind from stacking a second notifier that would repeat the same
        // work on each callback.
        beaconManager.removeAllRangeNotifiers();
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                Log.i("IBeaconUtil", "获取设备的请求配置：" + region.getUniqueId().toString());
                // Every beacon of the ranging callback is recorded.
                for (Beacon beacon : beacons) {
                    String msg = "uuid: " + beacon.getId1()
                            + "\r\ndis: " + beacon.getDistance() + "m"
                            + "\r\nBluetoothName: " + beacon.getBluetoothName()
                            + "\r\nBluetoothAddress: " + beacon.getBluetoothAddress()
                            + "\r\nParserIdentifier(分析器标识符): " + beacon.getParserIdentifier()
                            + "\r\nBeaconTypeCode: " + beacon.getBeaconTypeCode()
                            + "\r\nRssi: " + beacon.getRssi()
                            + "\r\nRunningAverageRssi:" + beacon.getRunningAverageRssi()
                            + "\r\nTxPower: " + beacon.getTxPower()
                            + "\r\nExtraDataFields:" + beacon.getExtraDataFields()
                            + "\r\nDataFields:" + beacon.getDataFields()
                            + "\r\nBeaconToString:" + beacon.toString();
                    Log.i("IBeaconUtil", "获取到设备:" + msg);
                    //接下来仅为了获取当前已获取到的设备列表
                    IBeaconInfo beaconInfo = new IBeaconInfo(beacon.getId1().toString(),
                            beacon.getId2().toString(), beacon.getId3().toString(),
                            0, beacon.getDistance(), beacon.getRssi()
                    );
                    // Deduplicates with contains, which relies on IBeaconInfo equality.
                    if (!beaconList.contains(beaconInfo))
                        beaconList.add(beaconInfo);
                }
            }

        });
    }

    /**
     * 每隔一秒刷新一次列表，通知数据变更
     */
    private void startUpdateData() {
        // Removing from the CompositeDisposable also disposes the previous timer, so only one
        // interval runs.
        if (subscription != null) {
            disposables.remove(subscription);
            subscription = null;
        }
        subscription = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {

                    // Count of entries already handed to the listener by this subscription; it
                    // starts at 0, so the first tick after a restart delivers everything in
                    // beaconList.
                    int lastCount;

                    @Override
                    public void accept(Long aLong) throws Exception {
                        // With no listener the tick is skipped and lastCount is kept, so entries
                        // found meanwhile are delivered once a listener is set.
                        if (listener != null) {
                            int count = beaconList.size();
                            if (lastCount == count) return;
                            Log.d("IBeaconUtil", "accept: " + Arrays.toString(beaconList.subList(lastCount, count).toArray()));
                            // Only the new tail is sent: with lastCount 2 and five entries,
                            // subList(2, 5) carries the three beacons found since the last
                            // delivery.
                            listener.updateIBeacons(beaconList.subList(lastCount, count));
                            lastCount = count;
                        }
                    }
                }, e -> {
                    Log.e("IBeaconUtil", "startUpdateData: ", e);
                });
        disposables.add(subscription);

    }

    /**
     * 停止刷新数据
     */
    private void stopUpdateData() {
        // Disposes the timer; beaconList keeps its entries.
        disposables.remove(subscription);
        subscription = null;
    }

    public void onBeaconUpdate(BeaconUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始搜索设备
     *
     * @param uuids 要搜索的区域的唯一标识
     * @return 0：正常运行；11000：不支持BLE；11001：蓝牙尚未开启；11002：GPS未开启
     * 11003：正在搜索；11004：未在搜索；11005：在获取发现中被异常打断；11010：未授予定位权限
     */
    public int startBeaconDiscovery(String[] uuids) {
        // Checks run in this order, so when several conditions fail, the code of the first one is
        // returned.
        if (!isBleAvailableOrSimulated()) return 11000;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) return 11001;
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION))
            return 11010;
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkGPSIsOpen()) return 11002;
        }
        // Checked after the device checks, so a running scan with Bluetooth turned off reports
        // 11001 rather than 11003.
        if (scanning) return 11003;
        boolean interrupted = false;
        // Ranging is requested right after bind; a RemoteException from any region stops the loop,
        // unbinds and returns 11005 with scanning left false.
        beaconManager.bind(IBeaconScanner.this);
        try {
            // A null array ranges one region with unique id "all" and null identifiers, which
            // matches every beacon.
            for (String uuid : uuids != null ? uuids : new String[]{null}) {
                beaconManager.startRangingBeaconsInRegion(new Region(uuid != null ? uuid : "all", null, null, null));
            }
        } catch (RemoteException e) {
            interrupted = true;
        }
        if (interrupted) {
            beaconManager.unbind(IBeaconScanner.this);
            return 11005;
        }
        // Set only after ranging starts, so a failed start can be retried.
        scanning = true;
        startUpdateData();
        return 0;
    }

    /**
     * 停止搜索设备
     *
     * @return 0：正常运行；11004：未在搜索等
     */
    public int stopBeaconDiscovery() {
        if (!scanning) return 11004;
        beaconManager.unbind(this);
        stopUpdateData();
        scanning = false;
        // Clearing the listener means a later start needs onBeaconUpdate again before anything is
        // delivered.
        listener = null;
        return 0;
    }

    public boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager)
                AppApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // Without a LocationManager, GPS is treated as off, which gives 11002.
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * These BeaconConsumer callbacks route the beacon service binding through the application
     * context.
     */
    @Override
    public Context getApplicationContext() {
        return AppApplication.getInstance();
    }

    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        AppApplication.getInstance().unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return AppApplication.getInstance().bindService(intent, serviceConnection, i);
    }

    public interface BeaconUpdateListener {
        void updateIBeacons(List<IBeaconInfo> iBeaconInfos);
    }
}
