/*
 * Holds a page of items that may be null, plus a separate integer total.
 */
package cn.solbedor.laborxmajor.entity

data class HttpListResult<T>(
    val list: List<T>?,
    val total: Int
)
