package cn.solbedor.laborxmajor.network

import cn.solbedor.base.entity.LngLatBean
import cn.solbedor.laborxmajor.entity.FenceInfo
import cn.solbedor.laborxmajor.entity.GroupInfo
import cn.solbedor.laborxmajor.entity.JsResponse
import org.junit.Assert.assertEquals
import org.junit.Test

/** The offline "am I inside the attendance fence" answer (worker_isInGeoFenceAttendancePosition). */
class GeoFenceCheckTest {
    // an L-shaped site: the square 120.0-120.2 x 30.0-30.2 less its north-east quarter
    private val site = FenceInfo("f1", "site", listOf(
        LngLatBean(120.0, 30.0), LngLatBean(120.2, 30.0), LngLatBean(120.2, 30.1),
        LngLatBean(120.1, 30.1), LngLatBean(120.1, 30.2), LngLatBean(120.0, 30.2)
    ))

    private fun check(fences: List<FenceInfo>?, lng: Double?, lat: Double?): JsResponse {
        var reply: JsResponse? = null
        checkInGeoFenceAttendancePosition(GroupInfo("g1", null, null, null, fences, null, null, null, null),
            { reply = it as JsResponse }, lng, lat)
        return reply!!
    }

    private fun flag(lng: Double?, lat: Double?) = (check(listOf(site), lng, lat).res as Map<*, *>)["flag"]

    @Test
    fun insideOnlyWithinTheFencePolygon() {
        assertEquals(true, flag(120.05, 30.15))
        assertEquals(true, flag(120.15, 30.05))
        assertEquals(false, flag(120.15, 30.15)) // the cut-out corner
        assertEquals(false, flag(121.0, 30.05))
        assertEquals(false, flag(null, 30.05))
    }

    @Test
    fun aGroupWithoutFencesFails() {
        assertEquals("fail", check(null, 120.05, 30.05).type)
    }
}
