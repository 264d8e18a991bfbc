/*
 * Serializable single page of notice records, with page, rows and total counts.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class NoticeMessageListBean(
    val page: Int,
    val records: List<NoticeMessage>,
    val rows: Int,
    val total: Int
) : Serializable
