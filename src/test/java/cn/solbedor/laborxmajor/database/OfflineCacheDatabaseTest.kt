/*
 * Exercises the attendance record DAO against a fresh in-memory YzwDatabase in each test. The
 * database is placed in YzwDatabase.holder, so YzwDatabase.get() returns it. One test walks the
 * pending-upload cycle: insert, mark as uploaded, then delete the uploaded rows. The other checks
 * that a Date field round-trips through the date-keyed queries and that a null date stays null.
 */
package cn.solbedor.laborxmajor.database

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.ReportLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The offline cache tables through YzwDatabase and the DAO implementations, on an in-memory database. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineCacheDatabaseTest {
    private lateinit var db: YzwDatabase
    /**
     * One fixed instant, shared by the inserts and the queries so the stored and looked-up dates
     * compare equal.
     */
    private val day = Date(1_700_000_000_000L)

    @Before
    fun open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), YzwDatabase::class.java)
            .allowMainThreadQueries().build()
        // Installed after the build so every YzwDatabase.get() in the test reaches this database;
        // close() in @After releases it.
        YzwDatabase.holder.set(db)
    }

    @After
    fun close() = db.close()

    /**
     * Each punch belongs to worker w1 in group ag1 at 08:00, with a report log. Punches differ
     * only by id, clock type and date, and the date defaults to day.
     */
    private fun punch(id: String, clockType: String, recordDate: Date? = day) =
        AttendanceRecord(id, clockType = clockType, clockTime = "08:00", groupAttendanceId = "ag1", recordDate = recordDate)
            .apply { workerId = "w1"; reportLog = ReportLog(null, 30.5, 120.25, "w1") }

    @Test
    fun punchesWaitForUploadUntilMarkedUploaded() {
        val dao = YzwDatabase.get().attendanceRecordDao
        dao.insertRecord(punch("r1", "00"))
        dao.insertRecord(punch("r2", "01"))

        val pending = dao.getAttendanceUnUploadRecordList()
        assertEquals(setOf("r1", "r2"), pending.map { it.id }.toSet())
        // The nested ReportLog comes back intact; the 0.0 delta demands an exact longitude.
        assertEquals(120.25, pending.first().reportLog!!.longitude, 0.0)

        // what UploadRecordController does after a successful upload
        dao.insertRecordList(pending.filter { it.id == "r1" }.onEach { it.isUploaded = true })
        // Only rows flagged isUploaded are removed, so r2 is still pending afterwards.
        dao.deleteUploadedList()
        assertEquals(listOf("r2"), dao.getAttendanceUnUploadRecordList().map { it.id })
    }

    @Test
    fun recordDateRoundTrip() {
        val dao = YzwDatabase.get().attendanceRecordDao
        dao.insertRecord(punch("r1", "00"))
        dao.insertRecord(punch("r2", "00", recordDate = null))

        // r2 has no date, so querying by day returns r1 alone.
        assertEquals(listOf("r1"), dao.getAttendanceGroupRecordList("ag1", day).map { it.id })
        // the repeated-punch lookup binds the date the same way the insert stores it
        assertEquals(listOf("r1"), dao.getAttendanceUnUploadRecordList("w1", "ag1", day, "00", "08:00").map { it.id })
        val undated = dao.getAttendanceRecord("r2")
        // A null recordDate also leaves recordDetailTime null.
        assertNull(undated.recordDate)
        assertNull(undated.recordDetailTime)
    }
}
