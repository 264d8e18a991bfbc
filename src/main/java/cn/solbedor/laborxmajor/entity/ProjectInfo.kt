/*
 * Serializable project name and coordinates, where latitude and longitude can be reassigned after
 * construction.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class ProjectInfo(
    val name: String?,
    var latitude: Double,
    var longitude: Double
): Serializable
