/*
 * To-do message record with content, an id, a related id, a tag, a type and an optional app target
 * URL.
 */
package cn.solbedor.laborxmajor.entity

data class TodoMessageInfo(
    val content: String,
    val id: String,
    val relationId: String,
    val tag: String,
    val type: String,
    val appTargetUrl: String?
)
