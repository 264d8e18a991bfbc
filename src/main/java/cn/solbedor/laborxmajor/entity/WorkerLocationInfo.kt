/*
 * Serializable record of one worker's identity, group, project, status and timing fields, plus map
 * coordinates.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * Every field is nullable; only longitude and latitude are var, so coordinates can be set after
 * construction while the rest stay fixed.
 */
data class WorkerLocationInfo(
    val createdTime: String?,
    val crossingTime: Long?,
    val currentStatus: String?,
    val date: String?,
    val headImg: String?,
    val id: String?,
    val name: String?,
    val groupName: String?,
    val onlineTime: Long?,
    val projectId: String?,
    val realCrossingTime: Long?,
    val status: String?,
    val workerId: String?,
    var longitude: Double?,
    var latitude: Double?
) : Serializable
