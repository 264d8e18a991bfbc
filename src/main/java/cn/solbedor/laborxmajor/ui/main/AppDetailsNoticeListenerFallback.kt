/*
 * Behaves like AppDetailsNoticeListener: after the base confirm handling it opens the app details
 * settings and drops the real_time_id notice.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.utils.AppNoticeManager
import com.blankj.utilcode.util.AppUtils
import unnamed.AppNotice.AppNoticeItem

class AppDetailsNoticeListenerFallback : AppNoticeManager.Listener {
    override fun onConfirm(item: AppNoticeItem) {
        super.onConfirm(item)
        AppUtils.launchAppDetailsSettings()
        AppNoticeManager.removeNotice("real_time_id")
    }
}
