/*
 * Error callback for the attendance cache refresh. It logs the failure and the elapsed time, then
 * shows the error in a blocking dialog.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.utils.YzwDialogProvider
import com.blankj.utilcode.util.ActivityUtils
import com.orhanobut.logger.Logger

internal class RefreshAttendanceCacheErrorHandler(private val startTs: Long) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        Logger.t("HomeViewModel").d("refreshAttendanceCache: error:" + it.message)
        // Elapsed time is measured from startTs, which is set at construction: a start at 1000 ms
        // and a failure at 1350 ms logs 350.
        Logger.t("HomeViewModel").d("refreshAttendanceCache: costTime:" + (System.currentTimeMillis() - startTs))
        // The dialog is not cancelable, and it uses the generic API-error text when the throwable
        // has no message.
        YzwDialogProvider.getCommonDialog(
            ActivityUtils.getTopActivity(),
            null,
            it.message ?: "接口报错",
            cancelable = false,
        ).show()
    }
}
