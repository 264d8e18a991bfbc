/*
 * Declares the attendance record queries as abstract methods. One concrete, overridable step,
 * insertCacheRecord, deletes the uploaded rows and then inserts a list.
 */
package unnamed

import androidx.lifecycle.LiveData
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import java.util.Date

/** Queries of table `attendance_record`; the implementation is AttendanceRecordDaoImpl. */
abstract class AttendanceRecordDao {
    abstract fun insertRecord(record: AttendanceRecord)

    abstract fun insertRecordList(recordList: List<AttendanceRecord>)

    /** Drops the uploaded rows, then writes the given list. */
    open fun insertCacheRecord(recordList: List<AttendanceRecord>) {
        // Only uploaded rows are removed before the insert, so records not yet uploaded stay in
        // the table alongside the new list.
        deleteUploadedList()
        insertRecordList(recordList)
    }

    abstract fun deleteUploadedList()

    abstract fun clear()

    abstract fun getAttendanceUnUploadRecordList(): List<AttendanceRecord>

    /**
     * The parameters are all nullable, so callers may pass null for any of them. How a null
     * narrows the query depends on the implementation.
     */
    abstract fun getAttendanceUnUploadRecordList(
        workerId: String?,
        groupAttendanceId: String?,
        recordDate: Date?,
        clockType: String?,
        clockTime: String?
    ): List<AttendanceRecord>

    abstract fun getAttendanceGroupRecordList(groupAttendanceId: String?): List<AttendanceRecord>

    abstract fun getAttendanceGroupRecordList(attendanceGroupId: String?, recordDate: Date?): List<AttendanceRecord>

    abstract fun getAttendanceRecord(id: String): AttendanceRecord

    abstract fun getAttendanceRecordList(): List<AttendanceRecord>

    abstract fun getAttendanceRecordLiveList(): LiveData<List<AttendanceRecord>>
}
