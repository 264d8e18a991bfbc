package cn.solbedor.laborxmajor.event

/**
 * 前端资源更新
 */
class FrontEndResourceEvent
