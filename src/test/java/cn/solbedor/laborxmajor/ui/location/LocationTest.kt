/*
 * Runs the real-time location screens against StandInServer's HTTP and socket endpoints, with
 * AMap's reverse geocoding replaced by a Robolectric shadow. setUp points AppEnvironment at the
 * server, runs StartSetup, grants location permission and logs in the demo worker, in that order.
 * Each test records the activity controllers it builds in opened. closeScreens destroys them in
 * reverse and closes the socket. Locations are fed through the shadow LocationManager, and each
 * result is awaited by polling the main looper.
 */
package cn.solbedor.laborxmajor.ui.location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solbedor.laborxmajor.R
import cn.solbedor.laborxmajor.StartSetup
import cn.solbedor.laborxmajor.entity.JsResponse
import cn.solbedor.laborxmajor.event.RTLNoPermissionEvent
import cn.solbedor.laborxmajor.entity.WorkerLocationInfo
import cn.solbedor.laborxmajor.module.Model_location
import cn.solbedor.laborxmajor.ui.main.HomeActivity
import cn.solbedor.laborxmajor.ui.main.HomeViewModel
import cn.solbedor.laborxmajor.ui.splash.YzwLauncherActivity
import cn.solbedor.laborxmajor.ws.WebSocketManager
import java.time.Duration
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import server.StandInServer
import unnamed.ApiClient
import unnamed.AppEnvironment
import unnamed.EventBus
import unnamed.HomeModel
import unnamed.PreferenceStore

/** Real-time location against the stand-in server and socket, choosing a location. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.umeng"], shadows = [LocationTest.AMapGeocoding::class])
class LocationTest {
    /** Stand-in for AMap's reverse-geocoding service (out of reach here): one nearby POI around the asked point. */
    @Implements(GeocodeSearch::class)
    class AMapGeocoding {
        /**
         * The listener set by the code under test; the answer goes to it, or nowhere if none is
         * set.
         */
        private var listener: GeocodeSearch.OnGeocodeSearchListener? = null

        /**
         * Replaces the real constructor, so no AMap service setup runs; the context is not used.
         */
        @Implementation fun __constructor__(context: Context) {}

        @Implementation fun setOnGeocodeSearchListener(l: GeocodeSearch.OnGeocodeSearchListener?) { listener = l }

        @Implementation fun getFromLocationAsyn(query: RegeocodeQuery) {
            // Builds one address whose single POI lies 0.001 degrees north of the asked point. For
            // a query at 30.21, 120.21, the POI sits at 30.211, 120.21.
            val at = query.point
            val address = RegeocodeAddress().apply {
                city = "杭州市"
                formatAddress = "滨江路 1 号"
                pois = listOf(PoiItem("B1", LatLonPoint(at.latitude + 0.001, at.longitude), "材料堆场", "滨江路 3 号"))
            }
            // Posted rather than called, so the answer arrives asynchronously and only once a test
            // runs the main looper.
            Handler(Looper.getMainLooper()).post { listener?.onRegeocodeSearched(RegeocodeResult(query, address), 1000) }
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() {
        // Reversed so the screens opened last are destroyed first; the socket is closed after
        // them.
        opened.reversed().forEach { it.destroy() }
        WebSocketManager.close(1000)
    }

    @Before
    fun setUp() {
        AppEnvironment.serverBaseUrl = StandInServer.start()
        AppEnvironment.serverSocketUrl = StandInServer.running().wsUrl()
        PreferenceStore.getInstance().put("SP_GOT_THIRD_AUTH", true)
        YzwLauncherActivity.DID_SETUP_CONFIG = false
        StartSetup.beforeLauncher()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        StartSetup.logInDemoWorker()
    }

    /**
     * Up to 400 rounds, each advancing the main looper's clock 25 ms and then sleeping 25 ms of
     * real time, about 10 seconds before it throws. done is checked after every advance.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * runBlocking waits for the request, and the !! fails the test at once on a null result.
     */
    private fun serverStatus() = runBlocking {
        ApiClient.get<WorkerLocationInfo>("project/location/getLocationStatus", queryParam = mapOf("projectId" to "p1"))
    }!!

    /**
     * A fresh network fix at longitude 120.21 is simulated every round, not just once, so a report
     * the screen ignores is retried until done holds.
     */
    private fun reportFrom(lat: Double, done: () -> Boolean) = waitFor {
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.NETWORK_PROVIDER)
            .apply { latitude = lat; longitude = 120.21; time = System.currentTimeMillis() })
        done()
    }

    @Test
    fun rangeStatusFollowsTheWorkerAClosedProjectEndsTheRtlsPageAndConsentIsSaved() {
        var asked = false
        // Records whether an RTLNoPermissionEvent is posted; sub is disposed after the
        // closed-project step.
        val sub = EventBus.getDefault().toObservable(RTLNoPermissionEvent::class.java).subscribe { asked = true }
        // simulateLocation is sent on the network provider, so that provider is switched on first.
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        val page = Robolectric.buildActivity(RTLSSettingActivity::class.java, RTLSSettingActivity.getIntent(app, "p1")).also { opened += it }.setup()
        val status = page.get().findViewById<TextView>(R.id.status_text)
        val rangeOut = Robolectric.buildActivity(HomeActivity::class.java).also { opened += it }.setup().get()
            .findViewById<View>(R.id.ll_range_out) // the home screen connects the socket
        val home = HomeViewModel(app, HomeModel())
        // In range, out and back: latitude 30.21 shows 正常 and stores 01, 30.5 shows 超出范围 and
        // stores 00. Home's range-out bar must be shown exactly while the stored status is 00.
        for ((lat, shown, stored) in listOf(Triple(30.21, "正常", "01"), Triple(30.5, "超出范围", "00"), Triple(30.21, "正常", "01"))) {
            page.pause().resume() // each showing reports the location once
            reportFrom(lat) { status.text == shown && rangeOut.isShown == (stored == "00") }
            assertEquals(stored, serverStatus().currentStatus)
        }
        // Seconds today from these reports: online, at most that out of range, and no current stretch out of range once back.
        val times = serverStatus()
        // Online seconds must lie between the out-of-range seconds and 600, and realCrossingTime
        // must be 0 after the return to range.
        assertTrue(times.toString(), times.onlineTime!! in times.crossingTime!!..600 && times.realCrossingTime == 0L)

        runBlocking { // the project's real-time location is switched off on the server
            ApiClient.postJson<Any>("project/location/openProjectLocation", params = mapOf("projectId" to "p1", "openStatus" to "00"))
        }
        page.pause().resume()
        // With the project switched off on the server, the next report must finish the settings
        // page.
        reportFrom(30.21) { page.get().isFinishing }
        sub.dispose()
        assertTrue(asked)

        home.openProjectLocation("p1") // the worker agrees again
        waitFor { home.getLocationProjectLiveData().value == "p1" }
        home.getPositionAuthorizationStatusList()
        // single throws if the list lacks p1 or holds it twice, failing the test instead of
        // waiting on; a null list keeps it waiting.
        waitFor { home.getLocationProjectListLiveData().value?.single { it.projectId == "p1" }?.authorized == true }
    }

    @Test
    fun attendanceRangePageIsRebuiltWhenTheScreenIsRecreated() {
        val params = """{"attendanceGroupId":"ag1","latitude":30.21,"longitude":120.21,"showTab":"00","crtTab":"0"}"""
        val range = Robolectric.buildActivity(AttendanceRangeActivity::class.java, AttendanceRangeActivity.getIntent(app, params)).also { opened += it }.setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating must restore a fragment that still carries the group id from the intent's
        // params.
        range.recreate()
        // single fails if recreation leaves no AttendanceRangeFragment or more than one.
        assertEquals("ag1", range.get().supportFragmentManager.fragments.filterIsInstance<AttendanceRangeFragment>().single().preLocationInfo.attendanceGroupId)
    }

    @Test
    fun chosenLocationGoesBackToThePageThatAsked() {
        var reply: JsResponse? = null
        // chooseLocation starts a screen instead of answering; the reply arrives through the
        // callback once a place is sent.
        Model_location().chooseLocation("{\"latitude\":30.21,\"longitude\":120.21}") { reply = it as JsResponse }
        val intent = shadowOf(app).nextStartedActivity
        val page = Robolectric.buildActivity(ChooseLocationActivity::class.java, intent).also { opened += it }.setup().get()
        val rows = page.findViewById<RecyclerView>(R.id.rv_poi)
        // Two rows are awaited; they appear after the posted geocoding answer runs on the looper.
        waitFor { rows.adapter!!.itemCount == 2 }
        // A RecyclerView makes no child views until it is measured and laid out, so without this
        // getChildAt(1) would have nothing to return.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 2000)
        // Row 1 is the second row, whose name and address the reply must carry.
        rows.getChildAt(1).performClick()
        page.findViewById<View>(R.id.tv_send).performClick()

        assertEquals("success", reply!!.type)
        val res = reply!!.res as Map<*, *>
        assertEquals(listOf("材料堆场", "滨江路 3 号"), listOf(res["name"], res["address"]))
        // 30.211 is the asked 30.21 plus the 0.001 added by AMapGeocoding.
        assertEquals(30.211, res["latitude"] as Double, 1e-5)
        assertEquals(120.21, res["longitude"] as Double, 1e-5)
    }
}
