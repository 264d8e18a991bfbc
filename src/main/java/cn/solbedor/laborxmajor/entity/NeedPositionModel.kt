/*
 * A Serializable wrapper around a single Boolean flag that must always be supplied.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class NeedPositionModel(
    val flag: Boolean
) : Serializable
