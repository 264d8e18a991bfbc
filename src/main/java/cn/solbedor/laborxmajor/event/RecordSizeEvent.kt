/*
 * Data event carrying a single Int size, compared by value.
 */
package cn.solbedor.laborxmajor.event

data class RecordSizeEvent(val size: Int)
