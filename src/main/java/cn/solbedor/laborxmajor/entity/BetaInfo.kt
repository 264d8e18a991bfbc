/*
 * Groups three nullable module status strings, covering education, problem and econtract modules,
 * as Serializable data.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class BetaInfo(
    val educationModuleStatus: String?,
    val problemModuleStatus: String?, //    题目模块
    val econtractStatus: String?, //    电子合同
): Serializable
