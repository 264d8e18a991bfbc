package cn.solbedor.laborxmajor.event

/**
 * 消息数量
 */
class NewsCountEvent
