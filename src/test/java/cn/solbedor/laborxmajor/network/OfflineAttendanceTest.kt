/*
 * Exercises the offline attendance path against an in-memory Room database. Requests go through
 * YzwRouter's offline/ routes. Tests read stored records back from the DAOs, and the next clock
 * type and time from the status answer. setUp shifts the default time zone so the present is near
 * noon, marks offline data as cached and sets worker w1. tearDown closes the database and restores
 * the zone. Other tests call AttendanceCalculator directly on records from a fixed past day,
 * covering late, early, overtime and missing-punch cases.
 */
package cn.solbedor.laborxmajor.network

import android.os.Looper
import androidx.room.Room
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceGroupInfo
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.AttendanceRequest
import cn.solbedor.laborxmajor.entity.GroupMember
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.entity.WorkerCacheInfo
import cn.solbedor.laborxmajor.ui.view.webview.WebViewBridge
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.AttendanceCalculator
import unnamed.DateUtils
import unnamed.PreferenceStore
import unnamed.YzwRouter
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The offline attendance job as the bridge (Model_offline) drives it: OfflineApiManager launches the
 * network job files against the Room cache and AttendanceCalculator gives the day's status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineAttendanceTest {
    private lateinit var db: YzwDatabase

    /**
     * Captured at construction, before setUp changes the default, so tearDown can restore it.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun setUp() {
        // a zone where it is about noon now, so a shift around the present lies within today
        TimeZone.setDefault(TimeZone.getTimeZone("GMT%+d".format((48 - System.currentTimeMillis() / 3_600_000 % 24) % 24 - 12)))
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), YzwDatabase::class.java)
            .allowMainThreadQueries().build()
        YzwDatabase.holder.set(db)
        PreferenceStore.getInstance().put("hasCacheOfflineData", true)
        PreferenceStore.getInstance().put("currentAttendanceGroupEndTime", 0L)
        PreferenceStore.getInstance("sp_cache_data").put("workerId", "w1")
    }

    @After
    fun tearDown() {
        db.close()
        TimeZone.setDefault(zone)
    }

    /**
     * The group is built positionally: flexibleMinutes is the 5th argument, the end time the 18th
     * and the start time the 20th.
     */
    private fun group(start: String, end: String, flexibleMinutes: Int? = null) = AttendanceGroupInfo(
        "ag1", "02", "00", "00", flexibleMinutes, null, null, null, "00", null, "Day shift", null, null, "00", null,
        null, null, end, null, start, null, "00", "01", null, null, null, null, null, null
    ).apply { groupId = "g1" }

    /**
     * Waits up to 10 s of real time, idling the main looper every 5 ms. If no answer came, casting
     * null to JsResponse throws.
     */
    private fun call(api: (WebViewBridge.JsCallback) -> Unit): JsResponse {
        var reply: Any? = null
        api { reply = it }
        val end = System.currentTimeMillis() + 10_000
        while (reply == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return reply as JsResponse
    }

    private fun call(api: String, params: String) = call { YzwRouter.dispatcherRouter("offline/$api", params, it) }

    private fun status() = call("worker_getAttendanceGroupStatus", """{"attendanceGroupId":"ag1"}""").res as Map<*, *>

    private fun punch(clockType: String) = call("worker_attendance", """{"clockType":"$clockType","groupAttendanceId":"ag1",
        "imageUrl":"yzwfile://files.example/cdn/p.jpg","workerId":"w1","recordDetailTime":0,"workerName":"",
        "reportLog":{"latitude":30.5,"longitude":120.25,"workerId":"w1"}}""")

    @Test
    fun punchesAndOffDutyUpdateThroughTheBridge() {
        // start is one minute before now and end one hour after. At 12:30, minute is 750, so start
        // is 12:29 and end is 13:30. The noon zone keeps both within today.
        val minute = Calendar.getInstance().let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }
        val start = "%02d:%02d".format((minute - 1) / 60, (minute - 1) % 60)
        val end = "%02d:%02d".format((minute + 60) / 60, (minute + 60) % 60)
        db.attendanceGroupDao.insertAttendanceGroup(group(start, end))
        // Before any punch, the next clock is on-duty ("00") at the start time.
        assertEquals(listOf("00", start), status().let { listOf(it["nextClockType"], it["nextClockTime"]) })

        assertEquals("success", punch("00").type)
        // single() also checks that exactly one unuploaded record exists.
        val onDuty = db.attendanceRecordDao.getAttendanceUnUploadRecordList().single()
        assertEquals(start, onDuty.clockTime)
        // recordDate is today at midnight, as parsed back from DateUtils.getDate().
        assertEquals(DateUtils.stringToDate(DateUtils.getDate(), "yyyy-MM-dd"), onDuty.recordDate)
        // After the on-duty punch, the next clock is off-duty ("01") at the end time.
        assertEquals(listOf("01", end), status().let { listOf(it["nextClockType"], it["nextClockTime"]) })

        punch("01")
        // An empty id with clockType "01" makes the update target the pending off-duty record.
        val updated = call("worker_updateAttendance",
            """{"id":"","clockType":"01","clockTime":"$end","groupAttendanceId":"ag1","workerId":"w1"}""")
        assertEquals("success", updated.type)
        // the pending off-duty record is overwritten, not added again
        val records = db.attendanceRecordDao.getAttendanceUnUploadRecordList()
        // Two records remain: the on-duty punch and a single off-duty punch.
        assertEquals(2, records.size)
        val offDuty = records.single { it.clockType == "01" }
        assertEquals("02", offDuty.status) // EARLY: an hour before the end
        // The range allows a minute either way, because the punch falls partway through a minute.
        assertTrue(offDuty.lateOrEarlyTimesByMinute!! in 59..61)
        // The update's answer carries the id of the stored record.
        assertEquals(offDuty.id, (updated.res as AttendanceRequest).id)
    }

    @Test
    fun rangeCheckIsInsideTheCachedCircleOrPolygonOnly() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
        StartSetup.logInDemoWorker()
        val cache = runBlocking { ApiClient.get<WorkerCacheInfo>("v2/worker/getCurrentWorkerAndWorkmateCache") }!!
        // Inserting the server's joined groups gives the fence check its cached circle and
        // polygon.
        db.getGroupInfoDao().insertCache(cache.joinedGroupList!!)
        // group g1 (attendance group ag1): 300 m round 30.21,120.21 and the square 30.22-30.225,120.22-120.225; 30.213 is 333 m north
        fun flag(lat: Double, lng: Double) = (call("worker_isInGeoFenceAttendancePosition",
            """{"groupId":"g1","latitude":$lat,"longitude":$lng}""").res as Map<*, *>)["flag"]
        // 30.2101,120.2101 lies about 15 m from the circle's centre, and 30.2225,120.2225 is the
        // square's centre.
        assertEquals(listOf(true, true, false), listOf(flag(30.2101, 120.2101), flag(30.2225, 120.2225), flag(30.213, 120.21)))
    }

    @Test
    fun offlineFaceCameraGetsTheMemberList() {
        db.attendanceGroupDao.insertAttendanceGroup(group("08:00", "17:00"))
        // the home screen's refresh replaces the cached members
        db.groupMemberDao.insertCacheList(listOf(GroupMember("w0", "Old", null, null, null, null, null)
            .apply { joinedGroupIdList = linkedSetOf("g1") }))
        // The second insert replaces the cached list, so w0 is gone. Of w1 and w2, only w1 is in
        // g1, the groupId of ag1.
        db.groupMemberDao.insertCacheList(listOf(
            GroupMember("w1", "Zhang", null, null, null, null, null).apply { joinedGroupIdList = linkedSetOf("g2", "g1") },
            GroupMember("w2", "Li", null, null, null, null, null).apply { joinedGroupIdList = linkedSetOf("g2") }
        ))
        PreferenceStore.getInstance().put("currentAttendanceGroupId", "ag1")
        val res = call { OfflineApiManager.getCurrentGroupMemberList(it) }.res as HashMap<*, *>
        assertEquals(listOf("w1"), res["list"])
    }

    /**
     * Records on a fixed past day keep the calculator's results independent of today's clock.
     */
    private fun onPastDay(clockType: String, clockTime: String, at: String) =
        AttendanceRecord("r$clockType", clockType = clockType, clockTime = clockTime, groupAttendanceId = "ag1",
            recordDate = DateUtils.stringToDate("2024-03-01", "yyyy-MM-dd"),
            recordDetailTime = DateUtils.stringToDate("2024-03-01 $at", "yyyy-MM-dd HH:mm"))
            .apply { workerId = "w1" }

    @Test
    fun lateAndEarlyCountBeyondTheFlexibleMinutes() {
        fun status(record: AttendanceRecord, flexible: Int?) =
            AttendanceCalculator.calculateLateEarlyTimes(record.also { it.flexibleMinutes = flexible })!!
                .let { it.status to it.lateOrEarlyTimes }
        // Ten minutes late with 5 flexible minutes is late ("01") and counts all 600 seconds, not
        // just those beyond the tolerance. With 15 minutes of tolerance it is normal ("00", 0).
        // Leaving ten minutes early with none is early ("02", 600).
        assertEquals("01" to 600, status(onPastDay("00", "08:00", "08:10"), 5))
        assertEquals("00" to 0, status(onPastDay("00", "08:00", "08:10"), 15))
        assertEquals("02" to 600, status(onPastDay("01", "17:00", "16:50"), null))
    }

    @Test
    fun anOffDutyPunchAfterOvertimeStartsInATwoPunchGroupIsOvertime() {
        val group = group("08:00", "17:00").copy(otStartTime = "19:00")
        // With attendanceTimesType "02", the 19:30 off-duty punch lies after otStartTime 19:00.
        val record = onPastDay("01", "17:00", "19:30").apply { attendanceTimesType = "02" }
        assertTrue(AttendanceCalculator.checkIsOtRecord(group, record))
    }

    @Test
    fun aPastDayWithoutOffDutyPunchIsFinishedWithALackRecord() {
        val group = group("08:00", "17:00").apply { recordDate = DateUtils.stringToDate("2024-03-01", "yyyy-MM-dd") }
        db.attendanceRecordDao.insertRecord(onPastDay("00", "08:00", "07:55"))
        AttendanceCalculator.setAttendanceGroupStatus(group,
            db.attendanceRecordDao.getAttendanceGroupRecordList("ag1", group.recordDate))
        assertEquals("02", group.nextClockType) // FINISHED
        // The on-duty punch keeps a null status, and the missing off-duty punch is added with
        // status "03".
        assertEquals(listOf("00" to null, "01" to "03"), group.recordList!!.map { it.clockType to it.status })
    }
}
