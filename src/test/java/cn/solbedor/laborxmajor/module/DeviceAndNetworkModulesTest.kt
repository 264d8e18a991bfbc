/*
 * Drives the app's network, image, file, offline-attendance, Bluetooth, iBeacon, location, share
 * and log-export modules under Robolectric. Each request goes through YzwRouter.dispatcherRouter
 * with a JSON parameter string, the way the page sends it. GsonUtils turns the router's answer
 * into JSON, and each test checks the exact text or a pattern of it. The helper pass drives the
 * main looper until an answer arrives. Several tests start the local test server and point
 * AppEnvironment.serverBaseUrl at it. Between calls, tests change shadow system services
 * (permissions, PackageManager features, BluetoothAdapter, LocationManager) to steer which branch
 * a module answers from.
 */
package cn.solbedor.laborxmajor.module

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.LoginInfo
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.blankj.utilcode.util.GsonUtils
import java.io.File
import java.util.Base64
import kotlinx.coroutines.runBlocking
import net.lingala.zip4j.ZipFile
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.Region
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AppPathUtils
import unnamed.BluetoothUtil
import unnamed.HomeModel
import unnamed.IBeaconScanner
import unnamed.LogConfig
import unnamed.PreferenceStore
import unnamed.PrivacyManager
import unnamed.YzwRouter

/** Network, offline, Bluetooth, beacon and location modules called through YzwRouter as the page calls them. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm"]) // its jar, made for Android, fails the JVM verifier
class DeviceAndNetworkModulesTest {
    /**
     * A getter, so each use reads the application that Robolectric created for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Runs the main looper for [ms] of real time, or until [done]. */
    private fun pass(ms: Long, done: () -> Boolean = { false }) {
        // The deadline is wall-clock time because answers from network and scan threads arrive in
        // real time, not in the paused looper's clock.
        val end = System.currentTimeMillis() + ms
        // A do-while, so the looper is idled at least once even when ms is 0 or done is already
        // true. The 10 ms sleep lets background work post back before the next idle.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end && !done())
    }

    /** The page's call; its answer as JSON ({type, res}). */
    private fun call(api: String, params: String = "{}"): String {
        var answer: String? = null
        // Answers whose JSON starts with {"type":"update" are progress notices and are skipped, so
        // the first other answer ends the wait.
        YzwRouter.dispatcherRouter(api, params) { GsonUtils.toJson(it).let { a -> if (!a.startsWith("""{"type":"update"""")) answer = a } }
        pass(10_000) { answer != null }
        // If no final answer came within 10 s, the !! throws NullPointerException, and the test
        // fails instead of hanging.
        return answer!!
    }

    /**
     * Captures errCode only from a fail answer whose res object begins with it. For example
     * {"type":"fail","res":{"errCode":10001,...}} gives "10001". Any other shape gives null.
     */
    private fun errCode(answer: String) = Regex(""""type":"fail","res":\{"errCode":(\d+)""").find(answer)?.groupValues?.get(1)

    @Test
    fun networkRequestReachesTheServerAndKeepsTheFenceListOnceTheServiceIsOpen() {
        // The URL returned by start() is used both as serverBaseUrl and as the prefix of the
        // request URLs below.
        val base = server.StandInServer.start()
        AppEnvironment.serverBaseUrl = base
        // The login and the service-open check run before network/request, so the fence list is
        // expected to be kept only in that state.
        runBlocking {
            ApiClient.postJson<LoginInfo>("sys/loginTestAccount", params = mapOf("name" to "demo_account", "pw" to "demo-pass"))
            HomeModel().getServiceOpenStatus {}
        }
        val reply = call("network/request", """{"url":"${base}sys/listUsableFence","method":"GET","data":{"groupId":"g1"}}""")
        assertTrue(reply, reply.startsWith("""{"type":"success","res":{"data":{"code":0""") && reply.contains(""""statusCode":200"""))
        // network/request is expected to keep the fence-list reply in Model_network.listUsableData
        // as a side effect, besides passing it to the page.
        assertTrue(Model_network.listUsableData != null)

        // Outside the fence the app collects positions for 5 s; the system listener it adds goes with that window.
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Location permission and an enabled network provider let the app register its collecting
        // listener with the shadow LocationManager.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        PrivacyManager.updatePrivacyShow(app, true, true) // as the app's start does, before AMap's location is used
        PrivacyManager.updatePrivacyAgree(app, true)
        // The reply is not checked. The call is made only to open the collection window.
        call("network/request", """{"url":"${base}worker/isInGeoFenceAttendancePosition","method":"GET","data":{"attendanceGroupId":"ag1","groupId":"g1","latitude":0,"longitude":0}}""")
        // (AMap's own one-shot fix adds listeners of its own.)
        val collecting = { lm.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).filter { it.javaClass.name.startsWith(YzwLocationManager::class.java.name) } }
        // Exactly one listener must appear within 2 s. All must then be gone within 7 s, which
        // covers the 5 s window with 2 s to spare.
        pass(2_000) { collecting().isNotEmpty() }
        assertEquals(1, collecting().size)
        pass(7_000) { collecting().isEmpty() }
        assertTrue(collecting().isEmpty())

        // A picture the page saved (its name has no extension) goes up as the image it is.
        val png = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGPQ0DgBRAwQCgAcLgRh9Y5j0AAAAABJRU5ErkJggg=="
        // saveImage answers with a path containing cdn/ followed by the saved name. Only the word
        // characters after cdn/ are captured.
        val saved = Regex("""cdn/(\w+)""").find(call("image/saveImage", """{"base64":"$png"}"""))!!.groupValues[1]
        // The upload uses the page-side yzwfile address, not a real path, so the module has to
        // resolve it first.
        val uploaded = call("network/uploadFile", """{"url":"${base}sys/uploadFile","filePath":"yzwfile://files.example/cdn/$saved","name":"file"}""")
        // The stored name up-<digits>.png must end in .png even though the saved name has none.
        assertTrue(uploaded, Regex("""files/up-\d+\.png""").containsMatchIn(uploaded))
    }

    @Test
    fun downloadedFileIsWhereItsYzwfilePathPoints() {
        // start() is called for its side effect. The file URLs are built from running().rootUrl()
        // rather than from the value start() returns.
        server.StandInServer.start()
        val root = server.StandInServer.running().rootUrl()
        // tempFilePath is a page-side path. file/getFileRealPath maps it to a file on disk, and
        // reading that file shows the two point to the same place.
        val path = Regex(""""tempFilePath":"([^"]+)"""").find(call("network/downloadFile", """{"url":"${root}files/safety-101.mp4"}"""))!!.groupValues[1]
        val real = Regex(""""realPath":"([^"]+)"""").find(call("file/getFileRealPath", """{"path":"$path"}"""))!!.groupValues[1]
        assertEquals("stand-in video 101", File(real).readText())
        // A file the server lacks gives a fail answer carrying a msg and no errCode.
        assertEquals("""{"type":"fail","res":{"msg":"下载失败"}}""", call("network/downloadFile", """{"url":"${root}files/none.mp4"}"""))
    }

    @Test
    fun offlinePunchThenStatusAsksForTheNextClock() {
        // An in-memory Room database placed in YzwDatabase.holder replaces the app's database for
        // this test. Main-thread queries are allowed because the modules run on the looper that
        // the test drives.
        val db = Room.inMemoryDatabaseBuilder(app, YzwDatabase::class.java).allowMainThreadQueries().build()
        YzwDatabase.holder.set(db)
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // the offline face camera needs the cached member list
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("offline/attendanceCamera"))
        // the camera's retry (a face not recognised here) goes to the server's compare: w1's own photo matches
        AppEnvironment.serverBaseUrl = server.StandInServer.start()
        StartSetup.logInDemoWorker()
        var matched: Boolean? = null
        val broadcasts = LocalBroadcastManager.getInstance(app)
        // The retry compare is a local broadcast round trip. RETRY_COMPARE_BC carries the image
        // bytes. The result comes back on RETRY_COMPARE_BC_CALLBACK as a boolean extra that
        // defaults to false.
        broadcasts.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) { matched = intent.getBooleanExtra("RETRY_COMPARE_BC_CALLBACK_DATA", false) }
        }, IntentFilter("RETRY_COMPARE_BC_CALLBACK"))
        broadcasts.sendBroadcast(Intent("RETRY_COMPARE_BC").putExtra("RETRY_COMPARE_BC_DATA",
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAIElEQVR4nGPQIALcIQIwjBo0atCoQaMGjRo0atDAGwQAr0htrlvXxEAAAAAASUVORK5CYII=")))
        // matched stays null until the callback arrives, so the wait ends on an answer of either
        // value.
        pass(10_000) { matched != null }
        assertEquals(true, matched)
        // These preferences mark offline data as cached and name worker w1, which the offline
        // status and punch calls read.
        PreferenceStore.getInstance().put("hasCacheOfflineData", true)
        PreferenceStore.getInstance("sp_cache_data").put("workerId", "w1")
        // The arguments are positional. As in OfflineAttendanceTest's group helper, "23:59" is the
        // end and "00:00" the start, so the shift covers the whole day.
        db.attendanceGroupDao.insertAttendanceGroup(AttendanceGroupInfo(
            "ag1", "02", "00", "00", null, null, null, null, "00", null, "Day shift", null, null, "00", null,
            null, null, "23:59", null, "00:00", null, "00", "01", null, null, null, null, null, null
        ).apply { groupId = "g1" })
        val status = """{"attendanceGroupId":"ag1"}"""
        // Before the punch, no record with photo p.jpg appears in the status.
        assertTrue(!call("offline/worker_getAttendanceGroupStatus", status).contains("p.jpg"))
        val punched = call("offline/worker_attendance", """{"clockType":"00","groupAttendanceId":"ag1","imageUrl":"yzwfile://files.example/cdn/p.jpg",
            "workerId":"w1","reportLog":{"latitude":30.5,"longitude":120.25,"workerId":"w1"},"recordDetailTime":0,"workerName":""}""")
        assertTrue(punched, punched.startsWith("""{"type":"success""""))
        val after = call("offline/worker_getAttendanceGroupStatus", status)
        // Because [^\]]* cannot cross a closing bracket, clockType, imageUrl and isUploaded false
        // must all lie inside recordList.
        assertTrue(after, Regex(""""recordList":\[\{[^\]]*"clockType":"00"[^\]]*"imageUrl":"yzwfile://files.example/cdn/p.jpg"[^\]]*"isUploaded":false""").containsMatchIn(after))
        // Without attendanceGroupId, the status call fails with the same errMsg as the camera call
        // above.
        assertEquals("""{"type":"fail","res":{"errMsg":"调用失败"}}""", call("offline/worker_getAttendanceGroupStatus"))
        db.close()
    }

    @Test
    fun bluetoothReportsEachFoundDeviceOncePerIntervalAndStops() {
        // Resetting BluetoothUtil.instance keeps state left by other tests from affecting the
        // checks below.
        BluetoothUtil.instance = null
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // BLE reported as missing is the first condition the open call trips on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        val codes = ArrayList<String>()
        // Each step clears one failing condition after the next openBluetoothAdapter call. The
        // fifth step does nothing, and the fifth open is the one that succeeds.
        val steps = listOf<() -> Unit>(
            { shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true); adapter.disable() },
            { adapter.enable() },
            { shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false) },
            { shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true) }, {})
        // Closing and starting discovery before the adapter is opened both give 10000.
        codes += call("bluetooth/closeBluetoothAdapter")
        codes += call("bluetooth/startBluetoothDevicesDiscovery", """{"interval":200}""")
        for (step in steps) { codes += call("bluetooth/openBluetoothAdapter"); step() }
        // dropLast(1) leaves six fail answers. The first two come before opening. Then the opens
        // give 10009 without BLE, 10001 with the adapter off, 10010 without location permission,
        // and 10011 with GPS off.
        assertEquals(listOf("10000", "10000", "10009", "10001", "10010", "10011"), codes.dropLast(1).map(::errCode))
        assertEquals("""{"type":"success","res":{"msg":"初始化蓝牙模块成功"}}""", codes.last())

        val found = ArrayList<String>()
        YzwRouter.dispatcherRouter("bluetooth/onBluetoothDeviceFound", "{}") { found += GsonUtils.toJson(it) }
        // With allowDuplicatesKey false, a device already reported is not reported again.
        call("bluetooth/startBluetoothDevicesDiscovery", """{"interval":200,"allowDuplicatesKey":false}""")
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        val advertise = { mac: String ->
            val bytes = byteArrayOf(2, 1, 6, 3, 9, 'B'.code.toByte(), '1'.code.toByte())
            val record = ScanRecord::class.java.getDeclaredMethod("parseFromBytes", ByteArray::class.java).invoke(null, bytes) as ScanRecord
            scanner.scanCallbacks.single().onScanResult(1, ScanResult(adapter.getRemoteDevice(mac), record, -60, 0))
            pass(500)
        }
        advertise("00:11:22:33:44:55")
        advertise("00:11:22:33:44:55")
        advertise("00:11:22:33:44:66")
        // Three advertisements from two addresses give two reports. The repeat of 44:55 is
        // dropped.
        assertEquals(2, found.size)
        // Each report carries only the device found in its own interval, not the ones reported
        // before.
        assertTrue(found[0], found[0].contains("00:11:22:33:44:55") && !found[0].contains("44:66"))
        assertTrue(found[1], found[1].contains("00:11:22:33:44:66") && !found[1].contains("44:55"))
        assertEquals("""{"type":"success","res":{"msg":"停止搜寻附近的蓝牙外围设备"}}""", call("bluetooth/stopBluetoothDevicesDiscovery"))
        // Stopping must unregister the scan callback from the shadow scanner.
        assertTrue(scanner.scanCallbacks.isEmpty())
        assertEquals("""{"type":"success","res":{"available":true,"discovering":false}}""", call("bluetooth/getBluetoothAdapterState"))
    }

    @Test
    fun iBeaconStartsWithoutUuidsAndGivesItsErrorCodes() {
        // Stopping before any start gives 11004.
        assertEquals("11004", errCode(call("iBeacon/stopBeaconDiscovery")))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        BluetoothAdapter.getDefaultAdapter().disable()
        // With the adapter off, start gives 11001.
        assertEquals("11001", errCode(call("iBeacon/startBeaconDiscovery")))
        BluetoothAdapter.getDefaultAdapter().enable()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With BLE, the adapter, permission and GPS in place, a start with no uuids succeeds.
        assertEquals("""{"type":"success","res":{"msg":"开始搜索附近的 iBeacon 设备"}}""", call("iBeacon/startBeaconDiscovery"))
        // A further start, here with a uuids list, gives 11003.
        assertEquals("11003", errCode(call("iBeacon/startBeaconDiscovery", """{"uuids":["1-2-3-4-5"]}""")))

        // Every beacon of a ranging batch (as the bound beacon service hands it on) reaches the page.
        val found = ArrayList<String>()
        YzwRouter.dispatcherRouter("iBeacon/onBeaconUpdate", "{}") { found += GsonUtils.toJson(it) }
        val scanner = IBeaconScanner.getInstance()
        // The connect callback is invoked by hand, so the scanner sets up its ranging before the
        // batch is delivered.
        scanner.onBeaconServiceConnect()
        val batch = listOf("1", "2").map { Beacon.Builder().setId1("fda50693-a4e2-4fb1-afcf-c6eb07647825").setId2("10").setId3(it).build() }
        // The batch goes to every registered ranging notifier, as the beacon service would deliver
        // it.
        scanner.beaconManager.rangingNotifiers.forEach { it.didRangeBeaconsInRegion(batch, Region("all", null, null, null)) }
        pass(3_000) { found.isNotEmpty() }
        // Both minors 1 and 2 must appear in the joined answers, whether they came in one answer
        // or two.
        assertTrue(found.joinToString(), found.joinToString().contains(""""minor":"1"""") && found.joinToString().contains(""""minor":"2""""))
        call("iBeacon/stopBeaconDiscovery")
    }

    @Test
    fun locationAnswersThePositionTheSystemGives() {
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        YzwLocationManager.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // With GPS off, the call fails at once with an errMsg, before waiting for any fix.
        assertEquals("""{"type":"fail","res":{"errMsg":"Gps未开启"}}""", call("location/getLocation"))
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val got = ArrayList<String>()
        // This request stays open, and its callback collects the answer once a fix arrives.
        YzwRouter.dispatcherRouter("location/getLocation", "{}") { got += GsonUtils.toJson(it) }
        shadowOf(Looper.getMainLooper()).idle()
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            // Both providers get the same fix, so it arrives whichever provider the location code
            // listens to.
            shadowOf(lm).simulateLocation(Location(provider).apply { latitude = 31.2304; longitude = 121.4737; time = System.currentTimeMillis() })
        }
        shadowOf(Looper.getMainLooper()).idle()
        // openLocation answers success and starts an activity whose class name ends in
        // LocationActivity.
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("location/openLocation", """{"latitude":31.2,"longitude":121.4}"""))
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.endsWith("LocationActivity"))
        // As the map's coordinates (GCJ-02), to six places.
        assertEquals("""{"type":"success","res":{"latitude":31.228458,"longitude":121.478223}}""", got.single())
    }

    @Test
    fun weChatAnswersWhatTheCodeSaysWhenWeChatIsMissing() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // With no filePath the answer is type fail, yet it carries the msg that
        // location/openLocation above returns with success.
        assertEquals("""{"type":"fail","res":{"msg":"调用成功"}}""", call("weChat/shareFile"))
        // A yzwfile path to a file that does not exist gives a different msg.
        assertEquals("""{"type":"fail","res":{"msg":"文件不存在"}}""", call("weChat/shareFile", """{"filePath":"yzwfile://files.example/cdn/none.pdf"}"""))
        // the page's address of a file in files/yzwPic reaches WeChat's check; a path outside that folder is not shared
        File(app.filesDir, "yzwPic/a.pdf").apply { parentFile!!.mkdirs() }.writeText("a")
        val outside = File(app.filesDir, "a.pdf").apply { writeText("a") }
        // A plain absolute path outside files/yzwPic is refused with the not-found msg, even
        // though the file exists.
        assertEquals("""{"type":"fail","res":{"msg":"文件不存在"}}""", call("weChat/shareFile", """{"filePath":"$outside"}"""))
        // The cdn address resolves into files/yzwPic, so the file is found and the call reaches
        // the installed-app check, which shows a toast.
        assertEquals("""{"type":"fail","res":{"msg":"调用成功"}}""", call("weChat/shareFile", """{"filePath":"yzwfile://files.example/cdn/a.pdf"}"""))
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast())
        assertEquals("""{"type":"fail","res":{"msg":"调用成功"}}""", call("weChat/shareFile", """{"url":"http://127.0.0.1/a.pdf"}"""))
        // The url share also reaches that check. Two toasts in all show that neither share stopped
        // earlier.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals("""{"type":"fail","res":{"msg":"调用成功"}}""", call("weChat/shareMiniProgram", """{"userName":"gh_1","path":"p","title":"t"}"""))

        // The logs go out as a zip that opens only with the app's password.
        File(LogConfig.CACHE_PATH).apply { mkdirs() }.resolve("app.log").writeText("line 1")
        // Storage permissions are granted before the log export runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertEquals("""{"type":"success","res":{"msg":"调用成功"}}""", call("system/shareLogFile"))
        // The zip is opened with the password the export is expected to use. Reading app.log back
        // shows the entry was written encrypted and intact.
        val zip = ZipFile(AppPathUtils.getInternalAppFilesPath() + "/shareData/logs.zip", "ZIP_PASSWORD".toCharArray())
        assertTrue(zip.isEncrypted)
        assertEquals("line 1", zip.getInputStream(zip.getFileHeader("app.log")).reader().readText())
    }
}
