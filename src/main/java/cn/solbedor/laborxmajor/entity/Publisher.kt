/*
 * Serializable publisher record with an optional head image, a required name and a user id.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class Publisher(
    val headImg: String?,
    val name: String,
    val userId: String
): Serializable
