package cn.solbedor.laborxmajor.entity

import java.io.Serializable

/** Whether the attendance service of a group is open, and for which period. */
data class GroupServiceStatus(
    val status: String?,
    val startDate: String?,
    val endDate: String?,
) : Serializable
