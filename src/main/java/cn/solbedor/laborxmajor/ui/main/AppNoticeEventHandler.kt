/*
 * Turns each received AppNoticeEvent into a notice by passing its item and listener to
 * AppNoticeManager.addNotice.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.event.AppNoticeEvent
import cn.solbedor.laborxmajor.utils.AppNoticeManager

internal object AppNoticeEventHandler : (AppNoticeEvent) -> Unit {
    override fun invoke(event: AppNoticeEvent) {
        AppNoticeManager.addNotice(event.item, event.listener)
    }
}
