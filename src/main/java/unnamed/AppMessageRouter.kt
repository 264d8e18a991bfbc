package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import cn.solbedor.laborxmajor.utils.YzwLocationManager
import com.blankj.utilcode.util.Utils
import com.orhanobut.logger.Logger

/*
 * Helpers of HomeViewModel's processSysFloatMessage and activeEngine (push-message routing and the location
 * collection of offline projects). Their behaviour is inferred from those two callers only.
 */

/** Routes the message types of a push/float message (a comma-separated list) to the page that shows them. */
object AppMessageRouter {
    const val TYPE_TRAINING_TASK = "training_task"
    const val NOTIFICATION_ID = 2001

    /** Opens the message page; true = the message was shown to the user. */
    fun route(context: Context, body: String): Boolean {
        Logger.t("AppMessageRouter").d("route: $body from ${context.packageName}")
        if (body.isEmpty()) return false
        YzwRouter.startNativeContainerActivity("yzwnative://app-mp.example/dist/#/message")
        return true
    }
}

/** Facts about the worker's projects that the home screen keeps. */
object ProjectInfoCache {
    /** Set while the training-task float window is on screen. */
    @Volatile
    var isTrainingFloatWindowShown = false

    /** True once an offline attendance cache exists (HomeViewModel.cacheAttendanceAndFlag). */
    fun hasOfflineProjectEnable(): Boolean = PreferenceStore.getInstance().getBoolean("hasCacheOfflineData", false)
}

object NotificationUtil {
    fun cancelNotification(id: Int) = NotificationManagerCompat.from(Utils.getApp()).cancel(id)

    /** ids: notification ids separated by commas. */
    fun cancelNotification(ids: String) = ids.split(",").mapNotNull { it.trim().toIntOrNull() }.forEach { cancelNotification(it) }
}

/** Collects the device's location for an offline project while the owner lives. */
object AMapServiceController {
    fun <T> startCollectLocation(
        owner: ViewModel,
        mapper: (YzwLocationManager.LocationUpdateListener.LocationInfo) -> T,
        onLocation: (T) -> Unit,
        useGps: Boolean,
    ) {
        Logger.t("AMapServiceController").d("startCollectLocation: ${owner.javaClass.simpleName}")
        YzwLocationManager.startLocation(useGps, listener = object : YzwLocationManager.LocationUpdateListener() {
            override fun onLocationChanged(location: LocationInfo, fromCache: Boolean) {
                super.onLocationChanged(location, fromCache)
                onLocation(mapper(location))
            }
        })
    }
}
