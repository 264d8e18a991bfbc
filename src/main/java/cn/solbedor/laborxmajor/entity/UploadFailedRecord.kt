/*
 * Describes one clock record that failed to upload, with its time, type, group, worker, image,
 * coordinates and failure reason.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * Only beaconCode may be null; every other field must be given.
 */
data class UploadFailedRecord(
    val beaconCode: String?,
    val clockTime: Long,
    val clockType: String,
    val groupId: String,
    val groupName: String,
    val id: String,
    val imageUrl: String,
    val latitude: Double,
    val longitude: Double,
    val workerId: String,
    val failReason: String
):Serializable
