/*
 * Serializable holder pairing a worker with the list of groups it has joined; either one may be
 * null.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class WorkerCacheInfo(
    val joinedGroupList: List<GroupInfo>?,
    val worker: WorkInfo?
) : Serializable
