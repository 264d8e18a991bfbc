package unnamed

import android.content.Context
import com.tencent.android.tpush.XGPushManager

/**
 * The push alias of this device (the XG push account), so the server can push to a user: set at
 * login (the code also calls it PushManager), deleted at logout.
 */
object AliasUtils {
    fun setAlias(context: Context, alias: String) {
        XGPushManager.bindAccount(context, alias)
    }

    fun deleteAlias(context: Context, alias: String) {
        XGPushManager.delAccount(context, alias)
    }
}

typealias PushManager = AliasUtils
