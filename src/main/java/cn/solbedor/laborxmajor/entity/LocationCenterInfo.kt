/*
 * Groups a list of boundary points with a center point and two Double spans, labelled east-to-west
 * and south-to-north.
 */
package cn.solbedor.laborxmajor.entity

import cn.solbedor.base.entity.LngLatBean

data class LocationCenterInfo(
    val areas: List<LngLatBean>,
    val center: LngLatBean,
    val eastToWest: Double,
    val southToNorth: Double
)
