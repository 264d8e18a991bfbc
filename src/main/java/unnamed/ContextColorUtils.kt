/*
 * Thin pass-throughs to ContextCompat for colours and permission checks, plus a registerReceiver
 * that picks the platform overload by API level.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Build
import androidx.core.content.ContextCompat

/** androidx ContextCompat's members the app calls; registerReceiver as in core 1.9+. */
object ContextColorUtils {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getColorStateList(context: Context, id: Int): ColorStateList? = ContextCompat.getColorStateList(context, id)

    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)

    /** flags: 2 = exported, 4 = not exported (Context.RECEIVER_*), applied from Android 13 on. */
    fun registerReceiver(context: Context, receiver: BroadcastReceiver?, filter: IntentFilter, flags: Int): Intent? =
        if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 on, the flags are passed to the platform. Below that they are dropped,
            // so flags 4 on API 30 registers with no flag at all.
            context.registerReceiver(receiver, filter, flags)
        } else {
            context.registerReceiver(receiver, filter)
        }
}
