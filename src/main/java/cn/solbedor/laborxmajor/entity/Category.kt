/*
 * Pairs a category code with its name; data class equality compares both fields.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class Category(
    val categoryCode: String,
    val categoryName: String
):Serializable
