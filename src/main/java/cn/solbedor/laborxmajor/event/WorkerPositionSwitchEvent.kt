/*
 * Event carrying one boolean flag for switching worker position.
 */
package cn.solbedor.laborxmajor.event

data class WorkerPositionSwitchEvent(val flag:Boolean)
