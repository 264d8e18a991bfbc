package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * Description: 上传考勤记录实体类
 */
data class UploadAttendanceRecordsRequest(
    val beaconInfo: BeaconInfo?,
    val clockType: String,
    val groupAttendanceId: String,
    val imageUrl: String,
    val latValue: Double,
    val lngValue: Double,
    val recordDate: Long,
    val recordDetailTime: Long,
    val workerId: String,
) : Serializable
