package cn.solbedor.laborxmajor

import android.Manifest
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.entity.LoginInfo
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import cn.solbedor.laborxmajor.utils.FrontEndResourceManager
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.umeng.commonsdk.UMConfigure
import java.io.File
import kotlinx.coroutines.runBlocking
import me.goldze.mvvmhabit.crash.CustomActivityOnCrash
import org.altbeacon.beacon.powersave.BackgroundPowerSaver
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AesUtils
import unnamed.ApiClient
import com.blankj.utilcode.util.ResourceUtils
import unnamed.BuildConfigUtils
import unnamed.DebugKit
import com.blankj.utilcode.util.FileIOUtils
import unnamed.JsonConfig
import unnamed.PreferenceStore
import unnamed.PrivacyManager
import unnamed.ProcessUtil

/**
 * AppApplication.setupConfig() begins with checkIllegalSign(), which stays in force: under
 * Robolectric the app's signature does not match and setupConfig() throws. The start therefore
 * begins behind that check: at the moment the launcher would call setupConfig() (the agreement was
 * accepted and DID_SETUP_CONFIG is still false) this does, test-side, what setupConfig() does after
 * its check, through the app's own calls, and then sets YzwLauncherActivity.DID_SETUP_CONFIG.
 */
object StartSetup {

    /**
     * Logs the stand-in server's demo worker (w1) in and stores its session as the login screen does. The worker has
     * granted the phone-state permission that home's face-engine activation asks for at each start.
     */
    fun logInDemoWorker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val sid = runBlocking {
            ApiClient.postJson<LoginInfo>("sys/loginTestAccount", params = mapOf("name" to "demo_account", "pw" to "demo-pass"))
        }!!.sessionId
        PreferenceStore.getInstance().put("sp_session_id", AesUtils.stringEncryptAES2Base64(sid))
        PreferenceStore.getInstance("sp_cache_data").put("workerId", "w1")
    }

    fun beforeLauncher() {
        if (YzwLauncherActivity.DID_SETUP_CONFIG ||
            !PreferenceStore.getInstance().getBoolean("SP_GOT_THIRD_AUTH", false)
        ) return
        val app = AppApplication.instance
        if (ProcessUtil.isMainProcess()) {
            BackgroundPowerSaver(app)
            AppApplication::class.java.getDeclaredField("dataCache")
                .apply { isAccessible = true }.set(app, HashMap<String?, Any?>())
            FrontEndResourceManager.init()
            var configJson = FileIOUtils.readFile2String(
                FrontEndResourceManager.RESOURCE_DIST_PATH + File.separator + "pages.config.json"
            )
            if (configJson == null || configJson.isEmpty()) {
                configJson = ResourceUtils.readAssets2String("dist/pages.config.json")
            }
            app.pagesConfigJson = configJson
            app.mimeJson = JsonConfig(ResourceUtils.readAssets2String("mime.json"))
            private(app, "registerNetworkListener")
            private(app, "registerBusEvent")
            YzwLocationManager.init(app)
            XGPushConfig.enableDebug = BuildConfigUtils.isDebugBuild()
            XGPushManager.registerPush(app, AppApplication.PushCallback())
            if (BuildConfigUtils.isDebugBuild()) {
                DebugKit.init(app, BuildConfigUtils.isDebugBuild())
            }
            CustomActivityOnCrash.install(app)
            app.initX5Browser()
            if (!BuildConfigUtils.isDebugBuild()) private(app, "initCrashReport")
            UMConfigure.init(app, "YOUR_UMENG_APP_KEY", null, UMConfigure.DEVICE_TYPE_PHONE, null)
            PrivacyManager.updatePrivacyShow(app, true, true)
            PrivacyManager.updatePrivacyAgree(app, true)
        }
        YzwLauncherActivity.DID_SETUP_CONFIG = true
    }

    private fun private(app: AppApplication, method: String) {
        AppApplication::class.java.getDeclaredMethod(method).apply { isAccessible = true }.invoke(app)
    }
}
