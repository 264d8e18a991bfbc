/*
 * Serializable settings in which both dates, otStartTime, otEndTime and shortestOtTime may be
 * null, while nextDay and continuation are required.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable
import java.util.Date

data class OtSetting(
    val nextDay: String,
    val continuation: String,
    val endDate: Date?,
    val otEndTime: String?,
    val otStartTime: String?,
    val shortestOtTime: Int?,
    val startDate: Date?
): Serializable {
}
