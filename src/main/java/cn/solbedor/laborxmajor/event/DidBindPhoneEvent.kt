package cn.solbedor.laborxmajor.event

/**
 * 已绑定手机
 */
class DidBindPhoneEvent
