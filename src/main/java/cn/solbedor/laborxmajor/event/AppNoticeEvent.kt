/*
 * Event carrying one app notice item, with an optional listener that defaults to null.
 */
package cn.solbedor.laborxmajor.event

import cn.solbedor.laborxmajor.utils.AppNoticeManager
import unnamed.AppNotice

data class AppNoticeEvent(val item: AppNotice.AppNoticeItem, val listener: AppNoticeManager.Listener? = null)
