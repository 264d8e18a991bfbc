package cn.solbedor.laborxmajor.event

/**
 * 红包事件
 */
class RedPacketEvent
