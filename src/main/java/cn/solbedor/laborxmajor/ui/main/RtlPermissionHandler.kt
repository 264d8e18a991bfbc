/*
 * Reacts to a no-permission event by showing the location project dialog for one authorized
 * project, with the event's callback passed as resumeCallback.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.LocationProjectEntity
import cn.solbedor.laborxmajor.event.RTLNoPermissionEvent
import java.util.LinkedList

internal class RtlPermissionHandler(
    private val activity: HomeActivity,
    private val authedItem: LocationProjectEntity
) : (RTLNoPermissionEvent) -> Unit {
    override fun invoke(event: RTLNoPermissionEvent) {
        // Returns early while a dialog is already showing, so repeated events do not stack
        // dialogs.
        if (activity.locationProjectDialog != null && activity.locationProjectDialog!!.isShowing) {
            return
        }

        activity.showLocationProjectDialog(
            LinkedList(listOf(authedItem)),
            isHide = true,
            resumeCallback = event.callback
        )
    }
}
