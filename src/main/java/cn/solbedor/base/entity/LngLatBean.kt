package cn.solbedor.base.entity

import java.io.Serializable

/**
 * 经纬度
 */
data class LngLatBean(
    // 经度
    @JvmField var longitude: Double,
    // 纬度
    @JvmField var latitude: Double
) : Serializable
