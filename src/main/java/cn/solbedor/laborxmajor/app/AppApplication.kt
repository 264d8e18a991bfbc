/*
 * Holds app-wide state and does startup wiring for the app process. onCreate only records the
 * singleton and takes a partial wake lock. setupConfig does the heavier setup and must run before
 * the data cache accessors are used: it verifies the signing certificate digest, then, in the main
 * process only, builds the cache, loads page and MIME config, and starts network tracking, bus
 * subscriptions, push, crash capture, the web core and analytics. Network callbacks update the
 * companion's networkConnected and the private networkType, and a move from no network to a usable
 * one posts AttendanceCacheEvent on the bus.
 */
package cn.solbedor.laborxmajor.app

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.PowerManager
import android.util.Log
import cn.solbedor.laborxmajor.entity.YzwRouterInfo
import cn.solbedor.laborxmajor.event.AttendanceCacheEvent
import cn.solbedor.laborxmajor.ui.common.WebAndToolbarFragment
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager
import cn.solbedor.laborxmajor.utils.LoginManager
import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.blankj.utilcode.util.NetworkUtils
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsListener
import com.tencent.smtt.sdk.WebView
import com.umeng.commonsdk.UMConfigure
import java.io.File
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import me.goldze.mvvmhabit.base.BaseApplication
import me.goldze.mvvmhabit.base.ContainerActivity
import me.goldze.mvvmhabit.crash.CustomActivityOnCrash
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import com.blankj.utilcode.util.ResourceUtils
import unnamed.BuildConfigUtils
import unnamed.DebugKit
import unnamed.EventBus
import com.blankj.utilcode.util.FileIOUtils
import unnamed.H5UrlEvent
import unnamed.JsonConfig
import com.orhanobut.logger.Logger
import unnamed.OcrTimeoutEvent
import unnamed.PrivacyManager
import unnamed.ProcessUtil
import unnamed.RouterFragmentFactory
import unnamed.UserTracker
import unnamed.WebUrls

class AppApplication : BaseApplication() {

    /**
     * Stays null until setupConfig runs in the main process, so in any other process, or before
     * that call, the get and set accessors below throw on the non-null assertion.
     */
    private var dataCache: MutableMap<String?, Any?>? = null

    var pagesConfigJson: String? = null
    var mimeJson: JsonConfig? = null
    lateinit var mWakeLock: PowerManager.WakeLock

    fun clearDataCache() {
        dataCache?.clear()
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value, since the map
     * accepts null values.
     */
    fun getDataCache(key: String?): Any? {
        return dataCache!![key]
    }

    /**
     * Overwrites any earlier value for the same key, because the backing map is a plain HashMap.
     */
    fun setDataCache(key: String, o: Any?) {
        dataCache!![key] = o
    }

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate() {
        super.onCreate()
        // Set before anything else so code reached through the static accessor, such as the crash
        // callback, sees this instance.
        instance = this

        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running with the screen off; acquire takes no timeout,
        // so it stays held until release in onTerminate.
        mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Yzw")
        mWakeLock.acquire()
    }

    override fun onTerminate() {
        super.onTerminate()
        mWakeLock.release()
    }

    fun setupConfig() {
        // Runs before the process check, so a digest mismatch aborts setup in every process, not
        // only the main one.
        checkIllegalSign()

        // Returning here leaves dataCache null and skips every other initializer in secondary
        // processes.
        if (!ProcessUtil.isMainProcess()) {
            return
        }

        BackgroundPowerSaver(this)

        dataCache = HashMap()
        FrontEndResourceManager.init()

        // Prefers the copy under the front-end resource directory that
        // FrontEndResourceManager.init has just set up, which is why that init must come first.
        var configJson = FileIOUtils.readFile2String(FrontEndResourceManager.RESOURCE_DIST_PATH + File.separator + "pages.config.json")
        // A missing or empty file falls back to the copy packaged in assets, so pagesConfigJson
        // comes from one source or the other.
        if (configJson == null || configJson.isEmpty()) {
            configJson = ResourceUtils.readAssets2String("dist/pages.config.json")
        }
        pagesConfigJson = configJson

        mimeJson = JsonConfig(ResourceUtils.readAssets2String("mime.json"))

        registerNetworkListener()
        registerBusEvent()
        YzwLocationManager.init(this)

        // 推送打开Debug
        XGPushConfig.enableDebug = BuildConfigUtils.isDebugBuild()
        // 注册推送
        XGPushManager.registerPush(this, PushCallback())

        if (BuildConfigUtils.isDebugBuild()) {
            DebugKit.init(this, BuildConfigUtils.isDebugBuild())
        }

        //启动Crash捕获
        CustomActivityOnCrash.install(this)

        initX5Browser()
        // Crash reporting is set up only in non-debug builds, which is the inverse of the DebugKit
        // check above.
        if (!BuildConfigUtils.isDebugBuild()) initCrashReport()

        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE, null)

        // Both privacy flags are set to true without any prompt, ahead of the libraries' later use
        // of them.
        PrivacyManager.updatePrivacyShow(this, true, true)
        PrivacyManager.updatePrivacyAgree(this, true)
    }

    /**
     * Checks if illegal sign.
     */
    private fun checkIllegalSign() {
        // A null digest, from a lookup or algorithm failure, also fails the comparison and throws.
        if (EXPECTED_SIGN != getCurrentSignatureSHA1()) {
            throw Exception("The sign must to be legal")
        }
    }

    /**
     * Builds an uppercase, colon-separated hex string of the SHA-1 digest of the first signing
     * certificate, or returns null if either caught exception occurs.
     */
    private fun getCurrentSignatureSHA1(): String? {
        var signatureSHA1: String? = null
        try {
            val packageInfo = packageManager.getPackageInfo(
                packageName, PackageManager.GET_SIGNATURES
            )
            // Only the first entry of the signatures array is hashed; any further certificates are
            // ignored.
            val signature = packageInfo.signatures[0].toByteArray()
            val md = MessageDigest.getInstance("SHA1")
            val digestSignature = md.digest(signature)
            val sb = StringBuilder()
            for (i in digestSignature.indices) {
                // Masking with 0xff turns a signed byte into 0..255, so byte -1 becomes 255 and is
                // printed as FF rather than as a negative value.
                val unsignedInt = digestSignature[i].toInt() and 0xff
                val hexString = Integer.toHexString(unsignedInt).uppercase(Locale.US)
                // Pads single-digit values, so byte 10 gives "A", which is written as "0A",
                // keeping every byte two characters wide.
                if (hexString.length == 1) sb.append("0")
                sb.append(hexString)
                // A 20-byte SHA-1 digest yields 20 hex pairs joined by 19 colons, with no trailing
                // separator.
                if (i != digestSignature.size - 1) sb.append(":")
            }
            signatureSHA1 = sb.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return signatureSHA1
    }

    /**
     * Only logs the outcome of push registration: the device token on success, or the error code
     * and message on failure.
     */
    class PushCallback : XGIOperateCallback {
        override fun onSuccess(data: Any?, flag: Int) {
            Log.d("TPush", "注册成功，设备token为：$data")
        }

        override fun onFail(data: Any?, errCode: Int, msg: String?) {
            Log.d("TPush", "注册失败，错误码：$errCode,错误信息：$msg")
        }
    }

    /**
     * Tracks the last known network type so onConnected can compare the old type with the new one.
     */
    private var networkType = NetworkUtils.NetworkType.NETWORK_NO

    private fun registerNetworkListener() {
        // Seeds networkConnected with an asynchronous reachability check; the listener registered
        // below may overwrite it in any order.
        NetworkUtils.isAvailableAsync { isAvailable: Boolean ->
            Logger.t("AppApplication").d("registerNetworkListener: $isAvailable")
            networkConnected = isAvailable
        }

        // Read before the listener is registered so the first onConnected has a real previous type
        // to compare against.
        networkType = NetworkUtils.getNetworkType()
        NetworkUtils.registerNetworkStatusChangedListener(object :
            NetworkUtils.OnNetworkStatusChangedListener {
            override fun onDisconnected() {
                Logger.t("AppApplication").d("onDisconnected: ")
                networkConnected = false
                networkType = NetworkUtils.NetworkType.NETWORK_NO
            }

            override fun onConnected(networkTypenew: NetworkUtils.NetworkType?) {
                val networkTypeOld = networkType
                networkConnected = true
                networkType = networkTypenew ?: NetworkUtils.NetworkType.NETWORK_NO
                // Posts only on a transition from no or unknown network to a known type; for
                // example, NETWORK_NO to WIFI posts, while WIFI to 4G does not.
                if ((networkTypeOld == NetworkUtils.NetworkType.NETWORK_NO ||
                            networkTypeOld == NetworkUtils.NetworkType.NETWORK_UNKNOWN) &&
                    (networkType != NetworkUtils.NetworkType.NETWORK_UNKNOWN && networkType != NetworkUtils.NetworkType.NETWORK_NO)
                ) {
                    Logger.t("AppApplication").d("onConnected: ")
                    EventBus.getDefault()
                        .post(AttendanceCacheEvent())
                }
            }
        })
    }

    /**
     * Turns bus events into UI: OCR timeouts become a confirm dialog, and help events open a web
     * page in a container activity.
     */
    private fun registerBusEvent() {
        EventBus.getDefault()
            .toObservable(OcrTimeoutEvent::class.java)
            .subscribe { tb ->
                YzwDialogProvider.getCommonDialog(
                    tb.context, tb.title, tb.desc,
                    cancelable = true,
                    callback = object : YzwDialogProvider.DialogCallback {
                        override fun onPositiveClick() {
                            super.onPositiveClick()
                            // The event's own confirm action runs only on the positive button,
                            // after the default handling.
                            tb.confirmBlock.invoke()
                        }
                    },
                    cancelOnTouchOutside = false
                ).show()
            }

        EventBus.getDefault().toObservable(H5UrlEvent::class.java)
            .subscribe { event ->
                var url = ""
                var html = false
                // Type 0 opens a routed help path as a non-HTML page; type 1 formats a help URL
                // from the event id and the decrypted session id and flags it as HTML.
                when (event.type) {
                    0 -> {
                        url = RouterFragmentFactory.getBaseUrl("/help/p3")
                        html = false
                    }
                    1 -> {
                        html = true
                        url =
                            String.format(
                                WebUrls.NORMA_HELP_INTRODUCTION,
                                event.id,
                                LoginManager.decryptSessionId
                            )
                    }
                    else -> {
                        // Any other type is ignored without opening anything.
                        return@subscribe
                    }
                }
                val bundle = Bundle().also {
                    // Packs the URL and flags into a parcelable that the container reads under
                    // this key.
                    it.putParcelable("bundle_yzw_router", YzwRouterInfo(url, true, html))
                }
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity; CLEAR_TOP drops any activities above an
                // existing instance.
                Intent(applicationContext, ContainerActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("fragment", WebAndToolbarFragment::class.java.canonicalName)
                    .putExtra("bundle", bundle)
                    .let {
                        applicationContext.startActivity(it)
                    }
            }
    }

    /**
     * Adds extra data to each crash report; both hooks are synchronized so concurrent crashes fill
     * their data one at a time.
     */
    class CrashHandleCallback : UserTracker.CrashCallback() {
        @Synchronized
        override fun onCrashHandleStart(crashType: Int, errorType: String,
                                        errorMessage: String,
                                        errorStack: String): MutableMap<String, String> {
            val map: LinkedHashMap<String, String> = LinkedHashMap()

            // 崩溃之前可以把一些自定义的数据放入该Map里面，随着崩溃日志上报

            //获取X5内核的信息
            val racrashInfo = WebView.getCrashExtraMessage(instance);
            // Attaches the web core's own crash details, read through the static instance, under
            // the x5crashInfo key.
            map.put("x5crashInfo", racrashInfo);
            return map
        }

        @Synchronized
        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String,
                                                      errorMessage: String,
                                                      errorStack: String): ByteArray? {
            try {
                // Returns the same fixed bytes for every crash; null is returned only if encoding
                // throws.
                return "Extra data.".toByteArray(Charset.forName("UTF-8"))
            } catch (e: Exception) {
                return null
            }
        }
    }

    /**
     * Registers the crash callback above in the config before initializing the reporter.
     */
    private fun initCrashReport() {
        val config = UserTracker.Config(this)
        config.setCrashHandleCallback(CrashHandleCallback()) //设置crash回调处理类
        UserTracker.initCrashReport(this, "YOUR_CRASH_REPORT_APP_ID", true, config)
    }

    /**
     * Settings are applied before initX5Environment, so they are in place when the web core starts
     * loading.
     */
    fun initX5Browser() {
        val map: MutableMap<String, Any> = HashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        QbSdk.initTbsSettings(map)
        // Lets the core download over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true)
        QbSdk.setTbsListener(X5ListenerImpl())
        QbSdk.initX5Environment(this, X5InitCallback())
    }

    /**
     * Only logs when the core and view initialization finish, including whether the view init
     * succeeded.
     */
    class X5InitCallback : QbSdk.PreInitCallback {
        override fun onCoreInitFinished() {
            Logger.t("AppApplication").d("onCoreInitFinished: ")
        }

        override fun onViewInitFinished(success: Boolean) {
            Logger.t("AppApplication").d("onViewInitFinished: $success")
        }
    }

    /**
     * Only logs the download, progress and install callbacks of the web core.
     */
    class X5ListenerImpl : TbsListener {
        override fun onDownloadFinish(p0: Int) {
            Logger.t("AppApplication").d("onDownloadFinish() called with: p0 = [$p0]")
        }

        override fun onDownloadProgress(progress: Int) {
            Logger.t("AppApplication").d("onDownloadProgress() called with: progress = [$progress]")
        }

        override fun onInstallFinish(p0: Int) {
            Logger.t("AppApplication").d("onInstallFinish() called with: p0 = [$p0]")
        }
    }

    companion object {
        /**
         * Compared as a whole with the formatted digest, so its case and colon layout must match
         * what getCurrentSignatureSHA1 produces.
         */
        private const val EXPECTED_SIGN: String = "69:34:81:2C:41:BC:D7:BA:F3:DB:78:25:C1:0A:FE:E7:98:AC:C2:76"

        /**
         * Reading this before onCreate has run throws, because lateinit has no default value.
         */
        @JvmStatic
        lateinit var instance : AppApplication
            private set
        /**
         * Starts as true before any check has run; the async check and the status listener then
         * update it.
         */
        var networkConnected = true
    }
}
