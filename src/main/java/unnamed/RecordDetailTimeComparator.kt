/*
 * Orders records by recordDetailTime ascending; compareValues puts records with a null time first.
 */
package unnamed

import cn.solbedor.laborxmajor.entity.AttendanceRecord

class RecordDetailTimeComparator : Comparator<AttendanceRecord> {
    override fun compare(o1: AttendanceRecord, o2: AttendanceRecord): Int {
        return compareValues(
            o1.recordDetailTime, o2.recordDetailTime
        )
    }
}
