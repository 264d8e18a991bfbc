/*
 * Posts each Boolean switch value as a WorkerPositionSwitchEvent on the default event bus.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.event.WorkerPositionSwitchEvent
import unnamed.EventBusHolder

internal object WorkerPositionSwitchHandler : (Boolean) -> Unit {
    override fun invoke(data: Boolean) {
        EventBusHolder.getDefault().post(WorkerPositionSwitchEvent(data))
    }
}
