/*
 * Serializable record of a project's construction range, holding its name, type and project id,
 * plus nullable circle, line and polygon fences and a nullable distance.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class ProjectConstructionRange(
    val circleFence: CircleFence?,
    val distance: Double?,
    val lineFence: LocationFenceInfo?,
    val name: String,
    val polygonFence: LocationFenceInfo?,
    val projectId: String,
    val type: String
): Serializable
