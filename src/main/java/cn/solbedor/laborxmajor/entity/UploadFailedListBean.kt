/*
 * Holds one page of failed upload records along with the page, rows and total counts.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class UploadFailedListBean(
    val page: Int,
    val records: List<UploadFailedRecord>,
    val rows: Int,
    val total: Int
):Serializable
