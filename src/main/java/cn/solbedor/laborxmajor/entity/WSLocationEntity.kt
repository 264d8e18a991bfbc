/*
 * Serializable latitude and longitude reading whose interval, status and project id are optional,
 * defaulting to zero or null.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class WSLocationEntity(
    val latitude: Double,
    val longitude: Double,
    val intervalTime: Long = 0L,
    val status: String? = null,
    val projectId: String? = null
):Serializable
