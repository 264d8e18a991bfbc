/*
 * A Serializable request that carries a required group id and two tab strings, and whose latitude
 * and longitude may each be null.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class LocationRangeRequest(
        val attendanceGroupId: String,
        val latitude: Double?,
        val longitude: Double?,
        val showTab: String,
        val crtTab: String
) : Serializable
