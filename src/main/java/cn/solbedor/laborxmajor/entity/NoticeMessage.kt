/*
 * Immutable, serializable record of one notice message, with its text, creation time, tag, type,
 * read flag and processing status.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class NoticeMessage(
    val content: String,
    val createdTime: Long,
    val id: String,
    val messageTag: String,
    val messageType: String,
    val processStatus: String,
    val readStatus: Boolean,
    val recordId: String,
    val title: String
) : Serializable {
}
