package cn.solbedor.laborxmajor.entity

import cn.solbedor.base.entity.LngLatBean
import java.io.Serializable

/** An attendance geofence of a group: the polygon of its points. */
data class FenceInfo(
    val id: String?,
    val name: String?,
    val positions: List<LngLatBean>?,
) : Serializable
