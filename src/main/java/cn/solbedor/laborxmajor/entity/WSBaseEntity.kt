/*
 * Generic serializable envelope pairing an integer businessCode with an optional payload that
 * defaults to null.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class WSBaseEntity<T>(
    val businessCode: Int,
    val data: T? = null
) : Serializable
