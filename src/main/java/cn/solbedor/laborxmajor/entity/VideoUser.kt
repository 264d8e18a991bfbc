/*
 * Serializable holder for a video user's optional head image string.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class VideoUser (
    val headImg: String?
) : Serializable
