/*
 * Notice listener that, once confirmed, makes the given location project the activity's only
 * pending project and opens the location project dialog for it.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.LocationProjectEntity
import cn.solbedor.laborxmajor.utils.AppNoticeManager
import unnamed.AppNotice.AppNoticeItem
import java.util.LinkedList

class HomeActivityLocationListener(
    private val entity: LocationProjectEntity,
    private val activity: HomeActivity
) : AppNoticeManager.Listener {

    override fun onConfirm(item: AppNoticeItem) {
        super.onConfirm(item)
        // Replaces any earlier pending queue rather than adding to it.
        activity.pendingLocationProjects = LinkedList(arrayListOf(entity))
        activity.showLocationProjectDialog(
            activity.pendingLocationProjects,
            true
        )
    }
}
