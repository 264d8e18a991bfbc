/*
 * Orders records by clock-time text with the colons removed and read as an integer, so "08:30"
 * becomes 830 and "17:05" becomes 1705.
 */
package unnamed

import cn.solbedor.laborxmajor.entity.AttendanceRecord
import com.orhanobut.logger.Logger

class ClockTimeComparator : Comparator<AttendanceRecord> {
    override fun compare(o1: AttendanceRecord, o2: AttendanceRecord): Int {
        val timeFrom: Int
        timeFrom = if (o1.clockTime.isNullOrEmpty()) {
            Logger.t("AttendanceCalculateUtils").d("buildRecordList: clockTime is null")
            0
        } else {
            // Empty or non-numeric times count as 0 and sort first; only empty ones are logged.
            o1.clockTime!!.replace(":", "").toIntOrNull() ?: 0
        }
        val timeTo: Int
        timeTo = if (o2.clockTime.isNullOrEmpty()) {
            Logger.t("AttendanceCalculateUtils").d("buildRecordList: clockTime is null")
            0
        } else {
            o2.clockTime!!.replace(":", "").toIntOrNull() ?: 0
        }
        return timeFrom.compareTo(timeTo)
    }
}
