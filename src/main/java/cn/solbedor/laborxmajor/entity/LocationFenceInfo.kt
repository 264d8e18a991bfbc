/*
 * A Serializable fence record; both its id and its point list may be null.
 */
package cn.solbedor.laborxmajor.entity

import cn.solbedor.base.entity.LngLatBean
import java.io.Serializable

data class LocationFenceInfo(
        val id: String?,
        val pointList: List<LngLatBean>?
): Serializable
