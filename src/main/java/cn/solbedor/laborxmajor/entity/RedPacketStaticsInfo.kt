/*
 * Serializable red-packet statistics, pairing a total amount with a count of receipts.
 */
package cn.solbedor.laborxmajor.entity

import java.io.Serializable

data class RedPacketStaticsInfo(val amount: Double, val receiveCounts: Int): Serializable
