// Stand-in for Tencent XG/TPNS push (com.tencent.android.tpush, not served): the device token is a random id
// made once at registration and kept in the app's preferences.
package com.tencent.android.tpush

import android.content.Context
import java.util.UUID

object XGPushConfig {
    private const val PREFS = "xg_push_stand_in"
    private const val KEY_TOKEN = "token"

    @JvmStatic
    var enableDebug: Boolean = false

    /** The token given at registration, or "" before the first registration. */
    @JvmStatic
    fun getToken(context: Context): String =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "") ?: ""

    @JvmStatic
    fun getOrCreateToken(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_TOKEN, null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString(KEY_TOKEN, it).apply()
        }
    }
}
