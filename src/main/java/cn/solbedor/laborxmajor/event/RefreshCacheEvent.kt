package cn.solbedor.laborxmajor.event

/**
 * 刷新缓存数据
 */
class RefreshCacheEvent
