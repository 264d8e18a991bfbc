/*
 * Bundles the outcome of a fence check with the fence it was checked against.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * Only geoFenceType and match are required; circleFence, lineFence, polygonFence, distance and
 * name may be null.
 */
data class FenceAndMatchStatus(
    val circleFence: CircleFence?,
    val distance: Double?,
    val geoFenceName: String?,
    val geoFenceType: String,
    val lineFence: LocationFenceInfo?,
    val match: Boolean,
    val polygonFence: LocationFenceInfo?
):Serializable
