/*
 * Holds a list of FenceAndMatchStatus entries with a total stored as a Double.
 */
package cn.solbedor.laborxmajor.entity

data class LocationLogFence(
    val list: List<FenceAndMatchStatus>,
    val total: Double
)
