/*
 * Handles a failure by discarding the throwable and passing null to the attendance group callback.
 */
package cn.solbedor.laborxmajor.network

import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo

internal class AttendanceGroupStatusErrorHandler constructor(
    private val callback: (AttendanceGroupInfo?) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        callback.invoke(null)
    }
}
