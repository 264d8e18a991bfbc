/*
 * Event carrying optional latitude and longitude, both null by default, and an error flag that
 * defaults to false.
 */
package cn.solbedor.laborxmajor.event

data class RTLSGetCoorEvent(val latitude: Double? = null, val longitude: Double? = null, val error: Boolean = false)
