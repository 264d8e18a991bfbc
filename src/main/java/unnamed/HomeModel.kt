package unnamed

import cn.solbedor.laborxmajor.attendance.YzwSimpleCondition
import cn.solbedor.laborxmajor.entity.CheckVersion
import cn.solbedor.laborxmajor.event.UpdateVersionEvent
import com.tomey.net.exception.ApiException

/** Requests of the home screen that HomeViewModel hands over (HomeModel.kt). */
class HomeModel {

    /**
     * GET sys/checkVersion with the front-end bundle's version; the answer goes to the callback and, as
     * UpdateVersionEvent, to HomeActivity, which offers the app update when appIsNeedUpdate is set.
     */
    suspend fun checkUpdateVersion(callback: (CheckVersion) -> Unit) {
        val version = ApiClient.get<CheckVersion>(
            "sys/checkVersion",
            queryParam = mapOf("webVersion" to SpStore.getInstance().getString("frontEndVersion"))
        ) ?: return
        callback.invoke(version)
        EventBus.getDefault().post(UpdateVersionEvent(version.isAppIsNeedUpdate, version))
    }

    /**
     * Whether the to-do service is open for this worker: "01" when the server answers its to-do request
     * (sys/getAppSysFloatMessage), "00" when it refuses it. No status endpoint of its own is known.
     */
    suspend fun getServiceOpenStatus(callback: (String?) -> Unit) {
        val open = try {
            ApiClient.get<Any>("sys/getAppSysFloatMessage")
            YzwSimpleCondition.YES.value
        } catch (e: ApiException) {
            YzwSimpleCondition.NO.value
        }
        cn.solbedor.laborxmajor.module.Model_network.serviceOpenStatus = open
        callback.invoke(open)
    }
}
