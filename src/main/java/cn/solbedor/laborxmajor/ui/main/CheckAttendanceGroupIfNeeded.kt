/*
 * Runs the attendance group check only when the call does not come from a notice.
 */
package cn.solbedor.laborxmajor.ui.main

import cn.solbedor.laborxmajor.entity.WorkerCacheInfo

internal fun HomeViewModel.checkAttendanceGroupIfNeeded(
    isNotice: Boolean,
    info: WorkerCacheInfo,
) {
    if (!isNotice) {
        checkAttendanceGroupId(info)
    }
}
