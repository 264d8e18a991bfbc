/*
 * Serializable wrapper around a single non-null Long interval time.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class WorkerPositionInfoModel(val intervalTime: Long) : Serializable
