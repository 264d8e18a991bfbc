package unnamed

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.blankj.utilcode.util.Utils

/**
 * The server environment the app talks to: "0" production, "1" qa, "2" stg, "3" uat, "4" qa1
 * (switched on the login screen's debug selector). Also called EnvConfig.
 */
object AppEnvironment {
    @get:JvmName("enviTypeValue")
    @set:JvmName("enviTypeValue")
    var enviType: String = "0"

    fun getEnviType(): String = enviType

    fun setEnviType(type: String) {
        enviType = type
    }

    /**
     * When set, the app's hosts point at a server on this machine (the start runner and tests
     * set it); null = the hosts as written.
     */
    var serverBaseUrl: String? = null

    /** With serverBaseUrl: the location socket's address on that server (the session id is appended). */
    var serverSocketUrl: String? = null
}

typealias EnvConfig = AppEnvironment

/** Build facts of the installed app. */
object BuildConfigUtils {
    fun isDebugBuild(): Boolean =
        Utils.getApp().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** The VCS revision the build was made from (manifest meta-data "VCS_HASH"), "" if absent. */
    val vcsHash: String
        get() = Utils.getApp().packageManager
            .getApplicationInfo(Utils.getApp().packageName, PackageManager.GET_META_DATA)
            .metaData?.getString("VCS_HASH") ?: ""
}

object ProcessUtil {
    fun isMainProcess(): Boolean {
        val app = Utils.getApp()
        val name = if (Build.VERSION.SDK_INT >= 28) android.app.Application.getProcessName() else null
        return name == null || name == app.packageName
    }
}

/** The privacy consent calls of the AMap SDKs: location and search each keep their own. */
object PrivacyManager {
    @JvmStatic
    fun updatePrivacyShow(context: android.content.Context, contains: Boolean, show: Boolean) {
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(context, contains, show)
        com.amap.api.services.core.ServiceSettings.updatePrivacyShow(context, contains, show)
    }

    @JvmStatic
    fun updatePrivacyAgree(context: android.content.Context, agree: Boolean) {
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(context, agree)
        com.amap.api.services.core.ServiceSettings.updatePrivacyAgree(context, agree)
    }
}

/** Umeng app key and channel, from the manifest meta-data UMENG_APPKEY / UMENG_CHANNEL. */
object UmengChannelConfig {
    @JvmStatic
    fun getKey(): String = metaData("UMENG_APPKEY")

    @JvmStatic
    fun getChannel(): String = metaData("UMENG_CHANNEL")

    private fun metaData(key: String): String = Utils.getApp().packageManager
        .getApplicationInfo(Utils.getApp().packageName, PackageManager.GET_META_DATA)
        .metaData?.get(key)?.toString() ?: ""
}
