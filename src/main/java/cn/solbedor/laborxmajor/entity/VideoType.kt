/*
 * Serializable pair of a video type code and its display name.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class VideoType (

    val videoType : String,
    val videoTypeName: String,

) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it, and a copy starts
     * with false.
     */
    var isCategory = false
}
