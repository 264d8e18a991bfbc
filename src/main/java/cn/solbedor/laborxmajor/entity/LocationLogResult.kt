/*
 * One result point, with latitude and longitude as Doubles and a string for its location type.
 */
package cn.solbedor.laborxmajor.entity

data class LocationLogResult(
    val latitude: Double,
    val locationType: String,
    val longitude: Double
)
