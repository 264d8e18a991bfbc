package unnamed

import android.app.Activity
import android.net.Uri
import com.orhanobut.logger.Logger

/** Opens the page a deep link names: `laborxmajor://<route>` (SchemaUrlActivity, WXEntryActivity) shows <route>. */
object SchemeDispatcher {
    fun dispatch(activity: Activity, uri: Uri?) {
        val link = uri?.toString() ?: return
        val route = link.substringAfter("://", "")
        Logger.t("SchemeDispatcher").d("dispatch: $link from ${activity.localClassName}")
        if (route.isNotEmpty()) {
            YzwRouter.startNativeContainerActivity(route)
        }
    }
}
