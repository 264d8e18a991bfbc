package unnamed

import cn.solbedor.laborxmajor.entity.CheckVersion
import cn.solbedor.laborxmajor.event.UpdateVersionEvent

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
}
