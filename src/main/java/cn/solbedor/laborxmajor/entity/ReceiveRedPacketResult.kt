/*
 * Result of receiving a red packet, pairing the packet's money amount with a name, and it is not
 * Serializable.
 */
package cn.solbedor.laborxmajor.entity

data class ReceiveRedPacketResult(
    val packetMoney: Double,
    val name: String
)
