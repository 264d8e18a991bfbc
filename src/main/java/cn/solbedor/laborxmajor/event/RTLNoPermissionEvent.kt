package cn.solbedor.laborxmajor.event

/**
 * 没有权限事件
 */
data class RTLNoPermissionEvent(val callback: () -> Unit)
