/*
 * Describes a circular fence by its LngLatBean center, an optional id and an integer redius.
 */
package cn.solbedor.laborxmajor.entity

import cn.solbedor.base.entity.LngLatBean
import java.io.Serializable

data class CircleFence(val center: LngLatBean, val id: String?, val redius: Int):Serializable {
}
