/*
 * Holds one attendance clock record as Serializable data, so it can be passed whole between
 * components.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/**
 * id, recordDetailTime, workerName, lateness minutes and status are var and may change after
 * construction; lateness defaults to 0.
 */
data class AttendanceRequest(
    var id: String?,
    val clockTime: String?,
    val clockType: String,
    val groupAttendanceId: String,
    val imageUrl: String,
    val workerId: String?,
    val reportLog: ReportLog,
    var recordDetailTime: Long,
    var workerName: String,
    var lateOrEarlyTimesByMinute: Int=0,
    var status: String? = "00",
) : Serializable
