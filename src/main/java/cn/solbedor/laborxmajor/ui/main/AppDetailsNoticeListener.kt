/*
 * On notice confirmation, runs the base handling, opens this app's system details settings, then
 * removes the real_time_id notice.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.utils.AppNoticeManager
import com.blankj.utilcode.util.AppUtils
import unnamed.AppNotice.AppNoticeItem

class AppDetailsNoticeListener : AppNoticeManager.Listener {
    override fun onConfirm(item: AppNoticeItem) {
        super.onConfirm(item)
        AppUtils.launchAppDetailsSettings()
        AppNoticeManager.removeNotice("real_time_id")
    }
}
