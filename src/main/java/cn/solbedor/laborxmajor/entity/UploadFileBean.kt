/*
 * Pairs an id with an image URL as one serializable value.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class UploadFileBean(
    val id: String,
    val imageUrl: String,
) : Serializable
