package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/** An attendance geofence of a group, as the attendance cache carries it: a circle or a polygon. */
data class FenceInfo(
    val id: String?,
    val name: String?,
    val circleFence: CircleFence?,
    val polygonFence: LocationFenceInfo?,
) : Serializable
