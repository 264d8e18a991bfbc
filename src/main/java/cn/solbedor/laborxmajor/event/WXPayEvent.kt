/*
 * Event payload carrying a single integer code for pay results.
 */
package cn.solbedor.laborxmajor.event

data class WXPayEvent(val code:Int)
