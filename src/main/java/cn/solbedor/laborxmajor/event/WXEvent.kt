/*
 * Data event carrying a single non-null String code.
 */
package cn.solbedor.laborxmajor.event

data class WXEvent(val code: String)
