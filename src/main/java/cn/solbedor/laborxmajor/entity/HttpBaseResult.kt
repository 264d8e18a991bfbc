/*
 * A generic wrapper that pairs an integer code and a message with a payload of any type; it is
 * Serializable.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class HttpBaseResult<T>(
    val code: Int,
    val msg: String,
    val data: T
) : Serializable
