/*
 * Logs a throwable's string form at debug level under the HomeActivity tag.
 */
package cn.solbedor.laborxmajor.ui.main

import android.util.Log

internal object RtlPermissionErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Log.d("HomeActivity", error.toString())
    }
}
