/*
 * Carries one beacon's majorId and minorId plus nullable signal, uuid and mac as Serializable
 * data.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class BeaconInfo(
    val majorId: String,
    val minorId: String,
    val signal: String?,
    val uuid: String?,
    val mac: String?,
) : Serializable
