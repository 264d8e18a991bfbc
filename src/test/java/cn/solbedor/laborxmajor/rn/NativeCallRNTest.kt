/*
 * Starts the app's setup and home activity, then sends rn/nativeCallRn through YzwRouter. The
 * event emitted to JS is read back from the React instance's recorded jsCalls. Each answer is fed
 * in through acceptResultFromRN with the event's requestId. The page's callback then receives
 * success with the data map as res, or fail with the errMsg string as res.
 */
package cn.solbedor.laborxmajor.rn

import android.os.Looper
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import com.blankj.utilcode.util.GsonUtils
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.PreferenceStore
import unnamed.ReactNativeManager
import unnamed.YzwRouter

/** The page's `rn/nativeCallRn` reaches React Native's side as an event; RN's answer comes back to the page. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"])
class NativeCallRNTest {
    @Test
    fun aCallReachesReactNativeAndItsAnswerComesBack() {
        // These flags are set before beforeLauncher runs setup. The home activity is then built so
        // the React instance exists.
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        YzwLauncherActivity.DID_SETUP_CONFIG = false
        StartSetup.beforeLauncher()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val answers = ArrayList<String>()
        fun call(fn: String) = YzwRouter.dispatcherRouter("rn/nativeCallRn", """{"fnName":"$fn","params":{"n":2}}""") {
            answers += GsonUtils.toJson(it)
        }
        val instance = ReactNativeManager.getInstance().reactInstance
        val module = instance.currentReactContext!!.getNativeModule(NativeCallRNModule::class.java)!!
        fun event(): ReadableMap {
            // The latest recorded JS call must be emit, with the event name as its first argument
            // and the payload map as its second.
            val (_, method, args) = instance.jsCalls.last()
            assertEquals(listOf("emit", "native_call_rn_common_event"), listOf(method, (args as Array<*>)[0]))
            return args[1] as ReadableMap
        }

        call("getLocation")
        val sent = event()
        assertEquals("getLocation", sent.getString("fnName"))
        // The params number is read back as a double.
        assertEquals(2.0, sent.getMap("params")!!.getDouble("n"), 0.0)
        // RN's JS answers through NativeModules.NativeCallRN.acceptResultFromRN; a second answer finds no caller.
        val reply = JavaOnlyMap.of("requestId", sent.getString("requestId"), "fnName", "getLocation", "errMsg", null,
            "data", JavaOnlyMap.of("lat", 30.5))
        module.acceptResultFromRN(reply)
        // The second identical answer must not reach the page, so only one success is collected
        // for it.
        module.acceptResultFromRN(reply)
        call("scan")
        val failed = event()
        module.acceptResultFromRN(JavaOnlyMap.of("requestId", failed.getString("requestId"), "fnName", "scan", "errMsg", "cancelled"))
        // Idles the main looper so that answers posted to it are delivered before the check.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("""{"type":"success","res":{"lat":30.5}}""", """{"type":"fail","res":"cancelled"}"""), answers)
    }
}
