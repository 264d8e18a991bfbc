/*
 * Serializable place entry that pairs a title and address with a map coordinate.
 */
package cn.solbedor.laborxmajor.entity

import com.amap.api.maps2d.model.LatLng
import java.io.Serializable

data class PoiEntity(
    val title: String,
    val address: String,
    val latLonPoint: LatLng
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var check: Boolean = false
}
